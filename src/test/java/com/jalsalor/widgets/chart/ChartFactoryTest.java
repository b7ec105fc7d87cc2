/*
 * Tests for ChartFactory and the chart model and view classes it builds: line, column, stacked
 * area, pie, clustered column and contour charts over XYDataSet series. The painting tests add the
 * chart view to a frame, pack it, resize it to 400 by 300, validate it and paint it into a
 * BufferedImage. They then compare pixels at places computed from GraphView's value-to-pixel
 * methods, converted into the chart view's coordinates. Other tests check data-set listeners, axis
 * ranges and labels, series extremes and graph values without painting. The look-and-feel is
 * installed once for the class before any test runs.
 */
package com.jalsalor.widgets.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ComponentFinder;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.chart.impl.ChartView;
import com.jalsalor.widgets.chart.impl.GraphModel;
import com.jalsalor.widgets.chart.impl.GraphView;
import com.jalsalor.widgets.chart.renderers.ClusteredColumnGraphRenderer;
import com.jalsalor.widgets.chart.renderers.LineGraphRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChartFactoryTest {

    /**
     * Gives each test a fresh root, used here as the parent of a folder that is never created.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        // Installed once on the event thread, before any chart is built.
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /**
     * Each series is given as two rows, x values and then y values, so both series cover x values
     * 1 to 3.
     */
    private static XYDataSet traffic() {
        return new XYDataSet(new XYSeries[] {
                XYSeries.create("Voice", new double[][] {{1, 2, 3}, {12, 18, 9}}),
                XYSeries.create("Data", new double[][] {{1, 2, 3}, {30, 25, 34}})});
    }

    /** Each kind of chart is tagged with its graph type and paints its data set. */
    @Test
    public void eachChartKindPaints() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<XYPair> shares = new ArrayList<XYPair>();
            shares.add(new XYPair("Voice", 45.0));
            shares.add(new XYPair("Data", 55.0));
            // The final false turns dynamic updates off, unlike the live-chart tests, which pass
            // true.
            Chart[] charts = {
                    ChartFactory.createXYLineChart("Line", "Hour", "Calls", traffic(), true, false),
                    ChartFactory.createXYColumnChart("Column", "Hour", "Calls", traffic(), true, false),
                    ChartFactory.createXYStackedAreaChart("Area", "Hour", "Calls", traffic(), true, false),
                    ChartFactory.createPieChart("Pie", XYDataSet.createPieChartDataSet(shares), true, false,
                            ChartConstants.SMALL_PIE)};
            // Expected GraphType values, in the same order as the charts above.
            String[] types = {"LineGraph", "ColumnGraph", "StackedAreaGraph", "PieChart"};
            for (int i = 0; i < charts.length; i++) {
                assertEquals(types[i], charts[i].getProperty("GraphType"));
                JFrame frame = new JFrame();
                frame.add(charts[i].getView());
                // pack makes the frame displayable, and setSize plus validate then lay the chart
                // out at 400 by 300 before it is painted.
                frame.pack();
                frame.setSize(400, 300);
                frame.validate();
                BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                charts[i].getView().paint(g);
                g.dispose();
                frame.dispose();
            }
        });
    }

    /** A series added to the data set of a chart with dynamic updates becomes one more graph. */
    @Test
    public void seriesAddedToLiveChartIsShownOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            XYDataSet dataSet = traffic();
            ChartView chart = (ChartView) ChartFactory.createXYLineChart("Line", "Hour", "Calls", dataSet, true, true);
            // The series is added after the chart exists, so only a data-set listener can turn it
            // into a graph.
            dataSet.add(XYSeries.create("Video", new double[][] {{1, 2, 3}, {5, 7, 6}}));
            // Two initial graphs plus one, so the added series is picked up exactly once.
            assertEquals(3, chart.getGraphModels().size());
        });
    }

    /** A line chart takes a Double series and a Float series together. */
    @Test
    public void lineChartTakesDoubleAndFloatSeries() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            XYSeries signal = new XYSeries("Signal");
            // The x value is a Double and the y value a Float, mixed with the double-based series
            // below.
            signal.addXYPair(new XYPair(Double.valueOf(1.0), Float.valueOf(4.5f)));
            signal.addXYPair(new XYPair(Double.valueOf(2.0), Float.valueOf(6.5f)));
            XYDataSet dataSet = new XYDataSet(new XYSeries[] {
                    XYSeries.create("Voice", new double[][] {{1, 2}, {12, 18}}), signal});
            Chart chart = ChartFactory.createXYLineChart("Line", "Hour", "Level", dataSet, true, false);
            assertEquals("LineGraph", chart.getProperty("GraphType"));
        });
    }

    /** Export to a folder that does not exist throws, on the event thread and off it. */
    @Test
    public void exportToMissingFolderThrows() throws Exception {
        String path = new File(folder.getRoot(), "missing/chart.png").getPath();
        // A one-element array lets the lambda hand the chart to the code that runs off the event
        // thread.
        Chart[] chart = new Chart[1];
        SwingUtilities.invokeAndWait(() -> {
            chart[0] = ChartFactory.createXYLineChart("Line", "Hour", "Calls", traffic(), true, false);
            try {
                // On the event thread the export must fail with UncheckedIOException.
                chart[0].exportToPNG(path);
                fail("no failure on the event thread");
            } catch (UncheckedIOException e) {
                // the write failed and the caller is told
            }
        });
        try {
            // Off the event thread the assertion expects the UncheckedIOException two causes deep
            // inside the RuntimeException.
            chart[0].exportToPNG(path);
            fail("no failure off the event thread");
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getCause() instanceof UncheckedIOException);
        }
    }

    /** Paints the chart at 400 x 300 and returns its graph view. */
    private static GraphView paint(Chart chart, BufferedImage image) {
        JFrame frame = new JFrame();
        frame.add(chart.getView());
        frame.pack();
        frame.setSize(400, 300);
        frame.validate();
        Graphics2D g = image.createGraphics();
        chart.getView().paint(g);
        g.dispose();
        frame.dispose();
        // Finds the GraphView inside the chart's view, so callers can map data values to pixels.
        return ComponentFinder.find(chart.getView(), GraphView.class, null);
    }

    /** A date axis without a formatter labels every value line as a date, not as milliseconds. */
    @Test
    public void dateAxisLabelsPrintAsDates() {
        // One day in milliseconds, 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        AxisModel axis = new AxisModel("Day", true, new Date(0), new Date(2 * day), 3, 1, true, null);
        assertEquals(new Date(day).toString(), axis.getAxisValueLabel(1));
        assertEquals(new Date(2 * day).toString(), axis.getAxisValueLabel(2));
    }

    /** Giving a chart back its own list of graph models keeps every graph. */
    @Test
    public void graphModelsSetBackAreKept() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ChartView chart = (ChartView) ChartFactory.createXYLineChart("Line", "Hour", "Calls", traffic(), true, false);
            // Passes back the very list that getGraphModels returned; both graphs must still be
            // there afterwards.
            chart.setGraphModels(chart.getGraphModels());
            assertEquals(2, chart.getGraphModels().size());
        });
    }

    /** Without a left Y axis the first x value is drawn at the left axis line, not at the edge. */
    @Test
    public void chartWithoutLeftAxisPlacesXValuesInside() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            XYDataSet dataSet = traffic();
            for (Object series : dataSet.getAllSeries()) {
                ((XYSeries) series).setUseLeftYAxis(false);
            }
            // The left-axis slot is null, and every series was moved to the right axis above.
            ChartView chart = new ChartView("Line",
                    (AxisModel) AxisFactory.createDoubleAxis(2, "Hour", dataSet.getXValues()), null,
                    (AxisModel) AxisFactory.createDoubleAxis(1, "Calls", dataSet.getYValues()));
            chart.setDataSet(dataSet, false, new LineGraphRenderer(), false);
            GraphView view = paint(chart, new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB));
            // The x value 0.0 must map at or right of where the graph area starts.
            assertTrue(view.getXAxisPositionForValue(0.0) >= view.getGraphXStart());
        });
    }

    /** Clusters at neighbouring x values of a clustered column chart do not overlap. */
    @Test
    public void clusteredColumnsDoNotOverlap() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // x values 2 and 3 are neighbours; the column of one must not reach into the other's
            // cluster.
            XYSeries calls = XYSeries.create("Voice", new double[][] {{2, 3, 10}, {12, 18, 9}});
            Chart chart = ChartFactory.createXYClusteredColumnChart("Column", "Hour", "Calls",
                    new XYDataSet(new XYSeries[] {calls}), true, false);
            // Without the gradient a column is filled in exactly the series colour, so single
            // pixels can be compared.
            chart.setProperty("gradientpaint", false);
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            GraphView view = paint(chart, image);
            // The x pixel halfway between the clusters at 2 and 3.
            int between = (int) ((view.getXAxisPositionForValue(2.0) + view.getXAxisPositionForValue(3.0)) / 2);
            // The row of y value 1, low inside the columns.
            int low = (int) view.getYAxisPositionForValue(1.0, true);
            assertNotEquals(calls.getColor().getRGB(), image.getRGB(between, low));
        });
    }

    /** A highlighted X range is filled on the axes of the same paint, also on the first one. */
    @Test
    public void highlightBandCoversItsXRangeOnFirstPaint() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Chart chart = ChartFactory.createXYLineChart("Line", "Hour", "Calls", traffic(), true, false);
            chart.getAxis(AxisType.HORIZONTAL).markHighlightedData(1.5, 2.5);
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            GraphView view = paint(chart, image);
            // The image is painted from the chart view, so positions inside GraphView are shifted
            // by its offset within that view.
            Point at = SwingUtilities.convertPoint(view, 0, 0, chart.getView());
            // 4 pixels below the top of the graph area, inside the band and clear of the border.
            int y = at.y + (int) view.getGraphYStart() + 4;
            // One pixel in from the start edge and one pixel short of the end, so rounding at the
            // edges cannot decide the result.
            int start = at.x + (int) view.getXAxisPositionForValue(1.5) + 1;
            int end = at.x + (int) view.getXAxisPositionForValue(2.5);
            int band = ChartConstants.DEFAULT_CHART_HIGHLIGHT_COLOR.getRGB();
            assertEquals(band, image.getRGB(start, y));
            assertEquals(band, image.getRGB(end - 1, y));
            // 3 pixels outside either end must not be band colour, so the fill stops at its X
            // range.
            assertNotEquals(band, image.getRGB(start - 3, y));
            assertNotEquals(band, image.getRGB(end + 3, y));
        });
    }

    /** The last row of a contour series is filled like the first one with the same z value. */
    @Test
    public void contourFillsLastRowOfSeries() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            XYSeries cells = new XYSeries("Cells");
            // The third value is z; rows at y 1 and y 3 both have z 10, with 30 between them.
            cells.addXYPair(new XYPair(1.0, 1.0, 10.0));
            cells.addXYPair(new XYPair(1.0, 2.0, 30.0));
            cells.addXYPair(new XYPair(1.0, 3.0, 10.0));
            Chart chart = ChartFactory.createContourChart("Contour", "x", "y", new XYDataSet(cells), false, false);
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            GraphView view = paint(chart, image);
            Point at = SwingUtilities.convertPoint(view, 0, 0, chart.getView());
            // 3 pixels right of x 1, inside the filled cells.
            int x = at.x + (int) view.getXAxisPositionForValue(1.0) + 3;
            assertEquals(image.getRGB(x, at.y + (int) view.getYAxisPositionForValue(1.0, true)),
                    image.getRGB(x, at.y + (int) view.getYAxisPositionForValue(3.0, true)));
        });
    }

    /** A double axis ends at or above a small maximum with a fraction, e.g. 0.1049. */
    @Test
    public void doubleAxisCoversSmallFractionalMaximum() {
        // With 0.1049 as the maximum, the axis must end at or above it.
        AxisModel axis = (AxisModel) AxisFactory.createDoubleAxis(1, "Ratio", new ArrayList<Object>(Arrays.asList(0.02, 0.1049)));
        assertTrue((Double) axis.getMaxValue() >= 0.1049);
    }

    /** Charts built on an empty data set with dynamic updates take the series added later. */
    @Test
    public void chartsOnEmptyLiveDataSetTakeLaterSeries() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Both data sets start empty, so every graph must come from series added after the
            // charts are built.
            XYDataSet lines = new XYDataSet();
            XYDataSet shares = new XYDataSet();
            ChartView line = (ChartView) ChartFactory.createXYLineChart("Line", "Hour", "Calls", lines, true, true);
            ChartView pie = (ChartView) ChartFactory.createPieChart("Pie", shares, true, true, ChartConstants.SMALL_PIE);
            lines.add(XYSeries.create("Voice", new double[][] {{1, 2, 3}, {12, 18, 9}}));
            // A pie series of one point, x 1 and y 55.
            shares.add(XYSeries.create("Data", new double[][] {{1}, {55}}));
            assertEquals(1, line.getGraphModels().size());
            assertEquals(1, pie.getGraphModels().size());
        });
    }

    /** A series of longs reports its own highest and smallest x and y. */
    @Test
    public void longSeriesGivesItsHighestAndSmallestValues() {
        // Long arrays, x values then y values: the highest and smallest x are 7 and 1, the highest
        // and smallest y are 30 and 12.
        XYSeries calls = XYSeries.create("Calls", new long[][] {{4, 1, 7}, {30, 12, 25}});
        // A delta of 0 makes every comparison exact.
        assertEquals(7, calls.getHighestX(), 0);
        assertEquals(30, calls.getHighestY(), 0);
        assertEquals(1, calls.getSmallestX(), 0);
        assertEquals(12, calls.getSmallestY(), 0);
    }

    /** Setting a graph's values again replaces its old pairs instead of adding to them. */
    @Test
    public void graphValuesSetAgainReplaceOldOnes() {
        GraphModel graph = new GraphModel(
                new Object[][] {{1.0, 12.0}, {2.0, 18.0}}, true, null, Color.RED, "Voice", null, null, null);
        // Setting one pair after two must leave one pair, not three.
        graph.setGraphValues(new Object[][] {{1.0, 5.0}});
        assertEquals(1, graph.getGraphValues().length);
        assertEquals(5.0, graph.getGraphValues()[0][1]);
    }

    /** A right-axis column of a clustered column chart stands on the right axis zero. */
    @Test
    public void clusteredRightAxisColumnStandsOnRightZero() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The left-axis series holds 100 and 80; the red right-axis series holds 10 and -10.
            XYSeries calls = XYSeries.create("Voice", new double[][] {{2, 3}, {100, 80}});
            XYSeries change = XYSeries.create("Change", Color.RED, new double[][] {{2, 3}, {10, -10}});
            change.setUseLeftYAxis(false);
            ChartView chart = new ChartView("Column",
                    (AxisModel) AxisFactory.createDoubleAxis(2, "Hour", calls.getXValues()),
                    (AxisModel) AxisFactory.createDoubleAxis(0, "Calls", calls.getYValues()),
                    (AxisModel) AxisFactory.createDoubleAxis(1, "Change", change.getYValues()));
            // The null argument leaves the colours to the renderer; the change series brings its
            // own red.
            chart.setDataSet(new XYDataSet(new XYSeries[] {calls, change}), false, new ClusteredColumnGraphRenderer(), false);
            chart.setProperty("gradientpaint", false);
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            GraphView view = paint(chart, image);
            Point origin = SwingUtilities.convertPoint(view, 0, 0, chart.getView());
            // A row between the right axis zero and the left axis zero, where a red column
            // standing on the right zero cannot reach.
            int belowRightZero = origin.y + (int) ((view.getYAxisPositionForValue(0.0, false) + view.getYAxisPositionForValue(0.0, true)) / 2);
            int between = origin.x + (int) ((view.getXAxisPositionForValue(2.0) + view.getXAxisPositionForValue(3.0)) / 2);
            // Scans from the left edge to midway between x 2 and x 3, over the whole x 2 cluster,
            // for red pixels in that row.
            for (int x = 0; x < between; x++) {
                assertNotEquals(Color.RED.getRGB(), image.getRGB(x, belowRightZero));
            }
        });
    }
}
