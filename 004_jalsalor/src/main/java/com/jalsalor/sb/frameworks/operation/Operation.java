/*
 * Defines a runnable site operation that is also an observable Model. It is configured with
 * parameters, observers and co-operations, executed against a site and connection, can be aborted,
 * and exposes a result of a caller-chosen type.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;

import java.util.List;

public interface Operation extends Model
{
  boolean isExecuted();

  boolean isAsync();

  void setToSyncMode();

  void execute(SiteNode aSite, Connection aConnection);

  void setParameters(OperationParameters someParameters);

  void setStateInfoOn(boolean enabled);

  // Operation can return any type as a result
  <T> T getResult();

  void addCoOperation(Operation op);

  List<Operation> getCoOperations();

  boolean abort();

  String getOperationText();
}
