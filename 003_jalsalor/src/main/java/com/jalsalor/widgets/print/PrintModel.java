package com.jalsalor.widgets.print;

import com.jalsalor.widgets.util.WidgetResources;

import java.awt.print.Printable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.MultipleDocumentHandling;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterMessageFromOperator;
import javax.print.attribute.standard.SheetCollate;

public class PrintModel {

    /**
     * Millimetres per inch. For example, a 25.4 mm margin becomes 1 inch.
     */
    private static final double INCH_IN_MILLIMETERS = 25.4;

    /**
     * Margins are in inches, or in millimetres when setMillimeters(true) was called. print
     * converts them to inches before the printable area is built.
     */
    private double myLeftMargin;
    private double myRightMargin;
    private double myTopMargin;
    private double myBottomMargin;
    private OrientationRequested myOrientation;
    private List<PrintService> myPrintServices;
    private MediaSizeName myPaperSize;
    private Media myPaperSource;
    private Printable myPrintable;
    private PageRanges myPageRanges;
    private int myCopyCount;
    private boolean myUsingMillimeters;
    private boolean myMarginsConverted;
    private boolean myCollated;
    private URI myPrintFile;

    /**
     * Create model for printing
     * @param printable to be printed
     */
    public PrintModel(Printable printable) {
        myPrintable = printable;
        updatePrintServices();
        setDefaults();
    }

    private void setDefaults() {
        myCopyCount = 1;
        myOrientation = OrientationRequested.PORTRAIT;
        myCollated = false;
    }

    public void setMargins(double leftMargin, double rightMargin, double topMargin, double bottomMargin) {
        myLeftMargin = leftMargin;
        myRightMargin = rightMargin;
        myTopMargin = topMargin;
        myBottomMargin = bottomMargin;
        myMarginsConverted = false;
    }

    public void setCopyCount(int copyCount) {
        myCopyCount = copyCount;
    }

    /**
     * Get print service used for printing
     * @param selectedIndex
     * @return print service, but if printer selected by user has not printing service (does not exists) return null
     */
    public PrintService getPrintService(int selectedIndex) {
        // An index outside the list, such as -1 when nothing is selected, gives null instead of
        // throwing.
        if (selectedIndex >= 0 && selectedIndex < myPrintServices.size()) {
            return myPrintServices.get(selectedIndex);
        }
        return null;
    }

    /**
     * Get list of services to be used for printing
     * @return printing service to be used
     */
    public List<PrintService> getPrintServices() {
        return myPrintServices;
    }

    /**
     * Return all the available print services with names
     *
     * @return printerNames array of printer names
     */
    public String[] getPrintServiceNames() {
        String[] printerNames = new String[myPrintServices.size()];
        for (int i = 0; i < myPrintServices.size(); i++) {
            printerNames[i] = myPrintServices.get(i).getName();
        }
        return printerNames;
    }

    /**
     * Get all available supported paper sizes for usage in printing
     *
     * @param printService
     * @return array of new size objects
     */
    public Media[] getSupportedPaperSizes(PrintService printService) {
        return getSupportedMedia(printService, MediaSizeName.class);
    }

    /**
     * Get all available supported paper sources for usage in printing
     *
     * @param printService
     * @return array of paper sources
     */
    public Media[] getSupportedPaperSources(PrintService printService) {
        return getSupportedMedia(printService, MediaTray.class);
    }

    /**
     * Get status of current printer
     *
     * @param printer selected printer
     * @return status successfully acquired info or indication of exceptionality
     */
    public String getPrinterStatus(PrintService printer) {
        String status;
        if (printer != null) {
            Attribute attr = printer.getAttribute(PrinterIsAcceptingJobs.class);
            if (attr != null) {
                // Only the accepting state is mapped to a localized text. Any other value is shown
                // with its own toString.
                if (attr.equals(PrinterIsAcceptingJobs.ACCEPTING_JOBS)) {
                    status = WidgetResources.getString("PrintDialog.StatusAccepting");
                } else {
                    status = attr.toString();
                }
                return status;
            }
        }
        return WidgetResources.getString("PrintDialog.StatusNotAvailable");
    }

    /**
     * Get location of current printer
     *
     * @param printer selected printer
     * @return location successfully acquired info or indication of exceptionality
     */
    public String getPrinterLocation(PrintService printer) {
        if (printer != null) {
            Attribute attr = printer.getAttribute(PrinterLocation.class);
            if (attr != null) {
                return attr.toString();
            }
        }
        return WidgetResources.getString("PrintDialog.LocationNotAvailable");
    }

    /**
     * Get model of current printer
     *
     * @param printer selected printer
     * @return model successfully acquired info or indication of exceptionality
     */
    public String getPrinterModel(PrintService printer) {
        if (printer != null) {
            Attribute attr = printer.getAttribute(PrinterMakeAndModel.class);
            if (attr != null) {
                return attr.toString();
            }
        }
        return WidgetResources.getString("PrintDialog.TypeNotAvailable");
    }

    /**
     * Get comment for Printer Service printer
     *
     * @param printer selected printer
     * @return comment successfully acquired info or indication of exceptionality
     */
    public String getPrinterComment(PrintService printer) {
        if (printer != null) {
            Attribute attr = printer.getAttribute(PrinterMessageFromOperator.class);
            if (attr != null) {
                return attr.toString();
            }
        }
        return WidgetResources.getString("PrintDialog.CommentNotAvailable");
    }

    public void setPaperSize(MediaSizeName paperSizeName) {
        myPaperSize = paperSizeName;
    }

    public void setPaperSource(Media paperSource) {
        myPaperSource = paperSource;
    }

    public void setPageRange(PageRanges pageRanges) {
        myPageRanges = pageRanges;
    }

    public void setLandscape(boolean landscapeOn) {
        if (landscapeOn) {
            myOrientation = OrientationRequested.LANDSCAPE;
        } else {
            myOrientation = OrientationRequested.PORTRAIT;
        }
    }
    
    public void setMillimeters(boolean millimetersOn) {
        myUsingMillimeters = millimetersOn;
    }

    public void setCollate(boolean collateOn) {
        myCollated = collateOn;
    }

    public void setPrintToFile(URI printFile) {
        myPrintFile = printFile;
    }

    /*
     * Do actual printing
     */
    public void print(PrintService printer) throws PrintException {
        if (printer != null) {
            convertMargins();
            Doc printDoc = new SimpleDoc(myPrintable, DocFlavor.SERVICE_FORMATTED.PRINTABLE, new HashDocAttributeSet());
            DocPrintJob printJob = printer.createPrintJob();
            try {
                printJob.print(printDoc, createPrintRequestAttributes());
            } catch (PrintException e) {
                throw e;
            }
        }
    }

    private Media[] getSupportedMedia(PrintService printService, Class mediaClass) {
        List<Media> result = new ArrayList<Media>();
        if (printService != null) {
            DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

            // All media the service supports for printable output are requested and then filtered
            // by subclass. This separates paper sizes (MediaSizeName) from trays (MediaTray).
            Media[] mediaTypes = (Media[]) printService.getSupportedAttributeValues(Media.class, flavor, null);
            for (Media media : mediaTypes) {
                if (mediaClass.isAssignableFrom(media.getClass())) {
                    result.add(media);
                }
            }
        }
        return result.toArray(new Media[result.size()]);
    }

    /**
     * Update print services
     */
    private void updatePrintServices() {
        // The list is read once, at construction time. Printers added later do not appear in it.
        myPrintServices = Arrays.asList(PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, new HashPrintRequestAttributeSet()));
    }

    /**
     * Creates set of attributes for print
     * @return set of print attributes
     */
    private PrintRequestAttributeSet createPrintRequestAttributes() {
        PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();
        // Without a chosen paper size, ISO A4 is used. createPrintableArea falls back to the same
        // default.
        printAttributes.add(myPaperSize != null ? myPaperSize : MediaSizeName.ISO_A4);
        if (myPaperSource != null) {
            printAttributes.add(myPaperSource);
        }
        printAttributes.add(new Copies(myCopyCount));
        if (myPageRanges != null) {
            printAttributes.add(myPageRanges);
        }
        printAttributes.add(myOrientation);
        printAttributes.add(createPrintableArea());
        printAttributes.add(myCollated ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
        printAttributes.add(MultipleDocumentHandling.SINGLE_DOCUMENT);
        if (myPrintFile != null) {
            printAttributes.add(new Destination(myPrintFile));
        }
        return printAttributes;
    }

    private MediaPrintableArea createPrintableArea() {
        // Printable area is computed in inches from the paper size. For example, A4 is about 8.27
        // x 11.69 in, so 1 inch margins give a width of about 6.27 and a height of about 9.69.
        MediaSize mediaSize = myPaperSize != null ? MediaSize.getMediaSizeForName(myPaperSize) : MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
        float[] maxSize = mediaSize.getSize(MediaSize.INCH);

        float x = (float)myLeftMargin;
        float y = (float)myTopMargin;
        float width = maxSize[0] - (float)myRightMargin - x;
        float height = maxSize[1] - (float)myBottomMargin - y;

        // Check negative values
        if (width <= 0) width = 0.1f;
        if (height <= 0) height = 0.1f;

        return new MediaPrintableArea(x, y, width, height, MediaPrintableArea.INCH);
    }

    /**
     * Converts millimeter margin values to inches
     */
    private void convertMargins() {
        if (myUsingMillimeters && !myMarginsConverted) {
            // The stored margins are divided once, in place, until setMargins is called again.
            myMarginsConverted = true;
            myRightMargin /= INCH_IN_MILLIMETERS;
            myLeftMargin /= INCH_IN_MILLIMETERS;
            myTopMargin /= INCH_IN_MILLIMETERS;
            myBottomMargin /= INCH_IN_MILLIMETERS;
        }
    }
}
