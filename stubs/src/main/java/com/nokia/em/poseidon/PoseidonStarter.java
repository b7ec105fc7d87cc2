/* Stand-in for the site-manager program's command-line prevalidation (its starter class, run by
   stubs/site-manager/jre/1_6_0/bin/java): -planfile "<plan>" -feedbackfile "<feedback>"
   [-VendorPrevalidation]. It checks that the plan is a RAML site configuration a site can take (an
   object with class, distName and version, each once, no parameter without a value, a BTSSC object,
   with a btsId unless it is a vendor file). It writes the problems, one a line, to the feedback
   file, and exits 0 when there are none, else 1. Quoted paths, which Runtime.exec(String) hands on with
   their quotes and split at spaces, are joined and unquoted. */
package com.nokia.em.poseidon;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PoseidonStarter
{
    public static void main(String[] args) throws IOException
    {
        String plan = null;
        String feedback = null;
        boolean vendor = false;
        String option = null;
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            if (arg.startsWith("\""))
            {
                while ((arg.length() < 2 || !arg.endsWith("\"")) && i + 1 < args.length)
                {
                    arg += " " + args[++i];
                }
                arg = arg.replace("\"", "");
            }
            if ("-planfile".equals(option))
            {
                plan = arg;
            }
            else if ("-feedbackfile".equals(option))
            {
                feedback = arg;
            }
            vendor |= "-VendorPrevalidation".equals(arg);
            option = arg;
        }
        List<String> problems = validate(new File(String.valueOf(plan)), vendor);
        Writer out = new OutputStreamWriter(new FileOutputStream(feedback), "UTF-8");
        try
        {
            out.write("Prevalidation of " + plan + ": " + problems.size() + " errors\n");
            for (String problem : problems)
            {
                out.write(problem + "\n");
            }
        }
        finally
        {
            out.close();
        }
        System.exit(problems.isEmpty() ? 0 : 1);
    }

    private static List<String> validate(File aPlan, boolean aVendorFile)
    {
        List<String> problems = new ArrayList<String>();
        RAMLFile file;
        try
        {
            file = new RAMLFile(aPlan);
        }
        catch (Exception e)
        {
            problems.add("Not a RAML file: " + e.getMessage());
            return problems;
        }
        Set<String> distNames = new HashSet<String>();
        boolean btssc = false;
        for (Object data : file.getCMData())
        {
            for (Object object : ((RAMLCMData)data).getMOs())
            {
                RAMLManagedObject mo = (RAMLManagedObject)object;
                String name = mo.getDistName();
                if (isEmpty(mo.getMOClass()) || isEmpty(name) || isEmpty(mo.getVersion()))
                {
                    problems.add(name + ": a managed object needs class, distName and version.");
                }
                else if (!distNames.add(name))
                {
                    problems.add(name + ": the object is in the plan twice.");
                }
                for (Object parameter : mo.getParameters())
                {
                    if (isEmpty(((RAMLParameter)parameter).getValue()))
                    {
                        problems.add(name + ": parameter " + ((RAMLParameter)parameter).getName() + " has no value.");
                    }
                }
                if (String.valueOf(mo.getMOClass()).startsWith("BTSSC"))
                {
                    btssc = true;
                    if (!aVendorFile && mo.getParameter("btsId") == null)
                    {
                        problems.add(name + ": parameter btsId is missing.");
                    }
                }
            }
        }
        if (!btssc)
        {
            problems.add("The plan holds no BTSSC object.");
        }
        return problems;
    }

    private static boolean isEmpty(String aValue)
    {
        return aValue == null || aValue.trim().length() == 0;
    }
}
