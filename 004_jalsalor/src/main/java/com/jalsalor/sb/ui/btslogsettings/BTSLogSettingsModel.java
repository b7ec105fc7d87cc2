/*
 * Holds the settings behind the BTS log dialog: a log level, a validity, and five trigger slots
 * where -1 marks an empty slot. The inner table model shows those slots as one editable Integer
 * column, turning -1 into a blank cell and reporting duplicates as invalid and blanks as missing.
 * getRadParams picks an XML resource from the site's BTS type and interface version, then turns
 * the RadParam elements under the current level's element into RadParam objects. send looks up the
 * NetworkModel service and sends either the level or the trigger map, each time with the current
 * validity.
 */
package com.jalsalor.sb.ui.btslogsettings;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.util.XMLUtils;
import com.jalsalor.widgets.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Sets BTS Log Settings
 */
@SuppressWarnings("serial")
public class BTSLogSettingsModel extends ModelBase
{

    /** The Constant LOG_DATA_LEVEL_FILENAME. */
    private static final String LOG_DATA_LEVEL_FILENAME = "LogDataLevel.xml";

    /** The Constant LOG_DATA_LEVEL_FILENAME_2. */
    private static final String LOG_DATA_LEVEL_FILENAME_2 = "LogDataLevel2.xml";

    /** xml. */
    private static final String TAG_ROOT = "Loggin";

    /** The Constant TAG_DISABLED. */
    private static final String TAG_DISABLED = "Disabled";

    /** The Constant TAG_NORMAL. */
    private static final String TAG_NORMAL = "Normal";

    /** The Constant TAG_EXTENDED. */
    private static final String TAG_EXTENDED = "Extended";

    /** The Constant TAG_INDEX. */
    private static final String TAG_INDEX = "_paramIndexNumber";

    /** The Constant TAG_VALUE. */
    private static final String TAG_VALUE = "_paramValue";

    /** The Constant TAG_BTSSWSC. */
    private static final String TAG_BTSSWSC = "_btsSWSC";

    /** The Constant TAG_RADPARAM. */
    private static final String TAG_RADPARAM = "RadParam";

    /** The my logger. */
    private Logger myLogger;

    /** The my level. */
    private Loglevel myLevel = Loglevel.DISABLED;

    /** The my validity. */
    private Validity myValidity = Validity.PERMANENT;

    /** The my triggers. */
    private List<Integer> myTriggers;

    /** The my bundle. */
    private ResourceBundle myBundle;

    /** The my table model. */
    private FaultLogTableModel myTableModel;

    /** The Constant LOG_DATA_LEVEL. */
    public static final int LOG_DATA_LEVEL = 0;

    /** The Constant FAULT_DIAGNOSIS_LOG. */
    public static final int FAULT_DIAGNOSIS_LOG = 1;

    /** The my triggers i ds. */
    private List<Integer> myTriggersIDs;

    /**
     * BTS log level.
     */
    public static enum Loglevel
    {

        /** The disabled. */
        DISABLED,
        /** The normal. */
        NORMAL,
        /** The extended. */
        EXTENDED
    }

    /**
     * Validity.
     */
    public static enum Validity
    {

        /** The permanent. */
        PERMANENT,

        /** The until site reset. */
        UNTIL_SITE_RESET

    }

    /**
     * The Class FaultLogTableModel.
     */
    @SuppressWarnings("serial")
    protected class FaultLogTableModel extends DefaultTableModel implements PValidatableTableModel
    {

        /** The Constant MAX_TRIG_COUNT. */
        private static final int MAX_TRIG_COUNT = 5;

        /**
         * {@inheritDoc}
         */
        @Override
        public String getColumnName(final int column)
        {
            // Every column gets the same localised header, since the table has a single column.
            return myBundle.getString("BTSLog.FaultDignosis.TriggerNumber");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getColumnCount()
        {
            return 1;
        }

        /**
         * {@inheritDoc}
         */

        @Override
        public int getRowCount()
        {
            // The row count is fixed at five rather than read from the list; getValueAt relies on
            // myTriggers holding exactly MAX_TRIG_COUNT entries, which the constructor and
            // clearAll keep.
            return MAX_TRIG_COUNT;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isCellEditable(final int row, final int column)
        {
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class<?> getColumnClass(final int column)
        {
            return Integer.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValueAt(final int row, final int column)
        {
            int value = myTriggers.get(row);
            // -1 marks an empty slot and is shown as a blank cell; e.g. slots [12, -1, ...] show
            // 12 in row 0 and nothing in row 1.
            return value == -1 ? "" : value;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setValueAt(final Object aValue, final int row, final int column)
        {
            if (aValue != null)
            {
                // An empty string clears the slot to -1 and returns at once, skipping the row
                // update and the observer notification below.
                if ("".equals(aValue))
                {
                    myTriggers.set(row, -1);
                    return;
                }
                try
                {
                    // Concatenating with an empty string turns any value type into text before
                    // parsing; text such as abc throws, is only logged at debug level, and leaves
                    // the slot unchanged.
                    myTriggers.set(row, Integer.parseInt("" + aValue));
                    // Fires an update for the range from 0 to the row count, so every row is
                    // repainted, not only the edited one.
                    fireTableRowsUpdated(0, getRowCount());
                    // Observers get the outer model, not this table model, so anything registered
                    // on BTSLogSettingsModel, such as the view, hears of the edit.
                    notifyObservers(BTSLogSettingsModel.this);
                }
                catch (NumberFormatException e)
                {
                    myLogger.debug("Invalid trigger value.");
                }
            }
        }

        /**
         * No trigger cell is mandatory; empty cells are reported through isMissing instead.
         */
        @Override
        public boolean isMandatory(int row, int col)
        {
            return false;
        }

        /**
         * A cell counts as missing exactly when its slot holds -1.
         */
        @Override
        public boolean isMissing(int row, int col)
        {
            if (getTriggers().get(row) == -1)
            {
                return true;
            }
            return false;
        }

        /**
         * A non-empty cell is invalid when another row holds the same number; e.g. with [7, 7, -1,
         * -1, -1] rows 0 and 1 are invalid while the empty rows stay valid. equals compares the
         * Integer values, not references.
         */
        @Override
        public boolean isValid(int row, int col)
        {
            for (int i = 0; i < getTriggers().size(); i++)
            {
                if (getTriggers().get(row) != -1)
                {
                    if (i != row && getTriggers().get(i).equals(getTriggers().get(row)))
                    {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Creates the new <code>BTSLogSettingsModel</code>.
     */
    public BTSLogSettingsModel()
    {
        super();

        myLogger = Logger.getLogger(getClass());
        myTriggers = new ArrayList<Integer>();

        // These IDs pair with the trigger slots by position, one per row, and become the keys in
        // createTriggersMap.
        myTriggersIDs = new ArrayList<Integer>();
        myTriggersIDs.add(368);
        myTriggersIDs.add(369);
        myTriggersIDs.add(370);
        myTriggersIDs.add(371);
        myTriggersIDs.add(372);

        // Fills the list with -1 so it has exactly MAX_TRIG_COUNT slots before the table model
        // indexes it by row.
        for (int i = 0; i < FaultLogTableModel.MAX_TRIG_COUNT; ++i)
        {
            myTriggers.add(-1);
        }
        // getColumnName reads this bundle whenever the table asks for its header.
        myBundle = I18n.getI18n().getBundle(getClass());
        myTableModel = new FaultLogTableModel();
    }

    /**
     * Sets the level.
     * @param level
     *            the new level
     */
    public void setLevel(Loglevel level)
    {
        // The level set here decides which XML element getRadParams reads on its next call.
        this.myLevel = level;
        notifyObservers(this);
    }

    /**
     * BTS fault log table model.
     * @return the table model
     */
    public FaultLogTableModel getTableModel()
    {
        return myTableModel;
    }

    /**
     * Triggers.
     * @return the list
     */
    public List<Integer> getTriggers()
    {
        // Returns the live list, not a copy, so callers that change it change the model's slots
        // directly.
        return myTriggers;
    }

    /**
     * Gets the rad params.
     * @param site
     *            the site
     * @return the rad params
     */
    public List<RadParam> getRadParams(SiteNode site)
    {
        List<RadParam> params = new ArrayList<RadParam>();
        try
        {
            Document doc;
            // The first file is used for WCDMAULTRA at interface version 1.x below minor 25, and
            // for WCDMAMGR below major 2 or at 2.x below minor 25; e.g. WCDMAMGR at [2, 10] reads
            // LogDataLevel.xml, while [2, 30] or [3, 0] reads LogDataLevel2.xml. Every other type
            // reads the second file.
            if (((site.getBTSType().equals(SiteType.Manager.WCDMAULTRA.getType()) && site.getInterfaceVersion()[0] == 1 && site
                .getInterfaceVersion()[1] < 25)) || site.getBTSType().equals(SiteType.Manager.WCDMAMGR.getType())
                && (site.getInterfaceVersion()[0] < 2 || site.getInterfaceVersion()[0] == 2 && site.getInterfaceVersion()[1] < 25))
            {
                doc = XMLUtils.parseDoc(getClass().getClassLoader().getResourceAsStream(LOG_DATA_LEVEL_FILENAME));
            }
            else
            {
                doc = XMLUtils.parseDoc(getClass().getClassLoader().getResourceAsStream(LOG_DATA_LEVEL_FILENAME_2));
            }

            // Finds the current level's element under the Loggin root, then reads each of its
            // RadParam children as index, value and btsSWSC.
            Node loggingNode = XMLUtils.getNode(doc, getLevelTag(), TAG_ROOT);
            List<Node> radParamNodes = XMLUtils.getNodeList(loggingNode, TAG_RADPARAM);
            for (Node node : radParamNodes)
            {
                int index = XMLUtils.getIntNodeValue(node, TAG_INDEX);
                int paramValue = XMLUtils.getIntNodeValue(node, TAG_VALUE);
                String btsswsc = XMLUtils.getNodeValue(node, TAG_BTSSWSC);
                RadParam radParam = new RadParam(index, paramValue, btsswsc);
                params.add(radParam);
            }
        }
        catch (Exception ex)
        {
            // Any failure, such as a missing resource or element, is logged and the list gathered
            // so far is returned, which may be empty.
            myLogger.fatal("Can not get rad params", ex);
        }

        return params;
    }

    /**
     * Gets the level tag.
     * @return the level tag
     */
    private String getLevelTag()
    {
        String tag = "";
        // Maps each level to its XML element name; the empty default stays only if no case
        // matches.
        switch (myLevel)
        {
            case DISABLED:
                tag = TAG_DISABLED;
                break;

            case NORMAL:
                tag = TAG_NORMAL;
                break;

            case EXTENDED:
                tag = TAG_EXTENDED;
                break;
            default:
                break;
        }
        return tag;
    }

    /**
     * Contains.
     * @param row
     *            the row
     * @param value
     *            the value
     * @return true, if successful
     */
    public boolean contains(int row, int value)
    {
        // Checks every other slot, skipping row itself, so re-entering a row's own value is no
        // clash; e.g. with [5, 9, -1, -1, -1], contains(1, 5) is true and contains(0, 5) is false.
        // The Integer is unboxed, so values are compared.
        for (int i = 0; i < myTriggers.size(); i++)
        {
            if (i != row && myTriggers.get(i) == value)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the validity.
     * @param value
     *            the new validity
     */
    public void setValidity(final Validity value)
    {
        myValidity = value;
        notifyObservers(this);
    }

    /**
     * Sets the trigger.
     * @param row
     *            the row
     * @param value
     *            the value
     */
    public void setTrigger(int row, int value)
    {
        // Unlike the other setters, this reports the change through modelUpdated rather than
        // notifyObservers.
        myTriggers.set(row, value);
        modelUpdated(this);
    }

    /**
     * Clear all.
     */
    public void clearAll()
    {
        // Refills all five slots with -1 rather than leaving the list empty, because the table and
        // createTriggersMap index it by row.
        myTriggers.clear();
        for (int i = 0; i < FaultLogTableModel.MAX_TRIG_COUNT; i++)
        {
            myTriggers.add(-1);
        }

        notifyObservers(this);
    }

    /**
     * Send.
     * @param logLevel
     *            the logLevel
     */
    public void send(final int logLevel)
    {
        NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // logLevel is matched against LOG_DATA_LEVEL and FAULT_DIAGNOSIS_LOG; any other number
        // sends nothing.
        switch (logLevel)
        {
            case LOG_DATA_LEVEL:
                networkModel.sendBTSLogLevel(this, myValidity);
                break;
            case FAULT_DIAGNOSIS_LOG:
                networkModel.sendFaultLogTriggers(myValidity, createTriggersMap());
                break;
            default:
                break;
        }
    }

    /**
     * creates map of trriger.
     * @return - Map
     */
    protected Map<Integer, Integer> createTriggersMap()
    {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();

        for (int i = 0; i < myTriggers.size(); i++)
        {
            // Slot i is keyed by the i-th ID, so row 0 goes under 368 and row 4 under 372; empty
            // slots are sent as -1.
            map.put(myTriggersIDs.get(i), myTriggers.get(i));
        }

        return map;
    }
}
