/*
 * Builds Swing file-chooser filters that accept directories plus files ending in one or two fixed
 * extensions, each showing its accepted patterns as its description. Every factory call returns a
 * new filter instance, and the one-extension and two-extension classes apply the same accept
 * logic.
 */
package com.jalsalor.sb.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterFactory {

    public static FileFilter getXMLFilter() {
        return new FileFilterTemplate("xml");
    }

    public static FileFilter getZipFilter() {
        return new FileFilterTemplate("zip");

    }

    public static FileFilter getXMLAndZipFilter() {
        return new FileFilterSecondTemplate("xml", "zip");
    }

    private static class FileFilterTemplate extends FileFilter {
        private String myFileType = "";

        public FileFilterTemplate(String aFileType) {
            myFileType = aFileType;
        }

        @Override
        public String getDescription() {
            return "*." + myFileType;
        }

        @Override
        public boolean accept(File f) {
            // Directories are always accepted so the chooser can still browse into them.
            if (f.isDirectory()) return true;
            // The suffix test is case-sensitive and includes the dot, so "a.xml" passes but
            // "a.XML" and "axml" do not.
            if (f.getName().endsWith("." + myFileType)) return true;
            return false;
        }
    }

    private static class FileFilterSecondTemplate extends FileFilter {
        private String myFileType = "";
        private String mySecType = "";

        public FileFilterSecondTemplate(String aFileType, String aSecFileType) {
            myFileType = aFileType;
            mySecType = aSecFileType;
        }

        @Override
        public String getDescription() {

            // For the combined filter this gives "*.xml; *.zip".
            return "*." + myFileType + "; " + "*." + mySecType;
        }

        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            if (f.getName().endsWith("." + myFileType)) {
                return true;
            } else if (f.getName().endsWith("." + mySecType)) {
                return true;
            }
            return false;
        }
    }

}
