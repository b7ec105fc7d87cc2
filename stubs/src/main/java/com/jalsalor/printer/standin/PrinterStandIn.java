/* Stand-in for a printer, which this machine lacks: a print-service lookup (registered in
   META-INF/services/javax.print.PrintServiceLookup) offering the JDK's own PostScript stream print
   service. Each service it gives (one for each print dialog) writes to a new file
   <temp dir>/printer-stand-in/print-*.ps, made at its first write. */
package com.jalsalor.printer.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

public class PrinterStandIn extends PrintServiceLookup {

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        PrintService service = getDefaultPrintService();
        return flavor == null || service.isDocFlavorSupported(flavor) ? new PrintService[] {service} : new PrintService[0];
    }

    public PrintService[] getPrintServices() {
        return new PrintService[] {getDefaultPrintService()};
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE,
                "application/postscript")[0].getPrintService(new NewFileOutput());
    }

    /** Opens its file at the first write. */
    private static class NewFileOutput extends OutputStream {
        private OutputStream myFile;

        public void write(int b) throws IOException {
            write(new byte[] {(byte) b}, 0, 1);
        }

        public void write(byte[] b, int off, int len) throws IOException {
            if (myFile == null) {
                File dir = new File(System.getProperty("java.io.tmpdir"), "printer-stand-in");
                dir.mkdirs();
                myFile = new FileOutputStream(File.createTempFile("print-", ".ps", dir));
            }
            myFile.write(b, off, len);
        }
    }
}
