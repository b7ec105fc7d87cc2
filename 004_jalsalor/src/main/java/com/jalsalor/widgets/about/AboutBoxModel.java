package com.jalsalor.widgets.about;

import java.util.HashMap;
import java.util.Map;

/**
 * This class holds a collection of items used to build up the AboutBox.
 *
 * <i>AboutBoxModel</i> is part of the Model View Contoller (MVC) pattern.
 *
 * @see com.jalsalor.widgets.about.AboutBoxView
 * @see com.jalsalor.widgets.about.AboutBoxController
 */
public class AboutBoxModel
{

    /**
     * <i>APPLICATION_ICON</i> will contain a icon of the Application that needs to be
     * shown, such as the desktop icon for the application.
     *
     * @see javax.swing.Icon
     */
    public static final String APPLICATION_ICON = "AboutBox_ApplicationIcon";

    /**
     * <i>COMPANY_LOGO</i> will contain a icon of the CompanyLogo that is to be shown in
     * the AboutBox. The default setting is to show the icon provided with the widget resources.
     *
     * @see javax.swing.Icon
     */
    public static final String COMPANY_LOGO = "AboutBox_CompanyLogo";

    /**
     * <i>APPLICATION_NAME</i> will contain the name of the application.
     */
    public static final String APPLICATION_NAME = "AboutBox_ApplicationName";

    /**
     * <i>PRODUCT_CODE</i> will contain the product code of the application.
     */
    public static final String PRODUCT_CODE = "AboutBox_ProductCode";

    /**
     * <i>VERSION</i> will contain detailed version information of this application.
     */
    public static final String VERSION = "AboutBox_Version";

    /**
     * <i>COPYRIGHT_TEXT</i> will contain copyright text.
     */
    public static final String COPYRIGHT_TEXT = "AboutBox_CopyrightText";

    /**
     * <i>COPYRIGHT_YEAR</i> will contain current copyright year.
     */
    public static final String COPYRIGHT_YEAR = "AboutBox_CopyrightYear";

    /**
     * <i>COPYRIGHT_COMPANY</i> will contain the name of the compant holding the copyright.
     */
    public static final String COPYRIGHT_COMPANY = "AboutBox_CopyrightCompany";

    /**
     * <i>BUILD_NUMBER</i> will ontain the build number for detailed version information.
     */
    public static final String BUILD_NUMBER = "AboutBox_BuildNumber";

    /**
     * <i>RELEASE_DATE</i> will contain the relase date of the application.
     */
    public static final String RELEASE_DATE = "AboutBox_ReleaseDate";

    /**
     * <i>PRODUCT_FAMILY</i> will contain the product family of the application.
     */
    public static final String PRODUCT_FAMILY = "AboutBox_ProductFamily";

    /**
     * <i>PLUGINS</i> will contain reference to the List of plugins.
     */
    public static final String PLUGINS = "AboutBox_Plugins";

    /**
     * <i>DEVELOPER_MODE</i> will contain reference to a boolean used to display to list of the
     * plugins.
     */
    public static final String DEVELOPER_MODE = "AboutBox_DeveloperMode";

    /**
     * <i>SHOW_SYSTEM_INFO</i> will contain reference to a Boolean to show the system information
     * of the component.
     */
    public static final String SHOW_SYSTEM_INFO = "AboutBox_Show_System_Info";

    /**
     * <i>LICENSE_AGREEMENT</i> hold for a String containing the license agreement for the given compnent.
     */
    public static final String LICENSE_AGREEMENT = "AboutBox_Show_License_Agreement";

    /**
     * The <i>myProperties</i> will hold the list of the properties of the AboutBox
     *
     * @see java.util.HashMap
     */
    protected Map myProperties = new HashMap();

    /** Creates a new instance of AboutBoxModel */
    public AboutBoxModel()
    {
    }

    /**
     * This method will store the passed property within the model. The <I>properties</I> may
     * be of any type, and will be retrieved by calling getProperty.
     *
     * @param property
     *            Name of the property
     * @param value
     *            Value of the property
     *
     * @see java.lang.Object
     */
    public void setProperty(String property, Object value)
    {
        // A later value for the same name replaces the earlier one, and a null value still counts
        // as present for hasProperty.
        myProperties.put(property, value);
    }

    /**
     * Will determine if the property exists in the model
     *
     * @param property
     *            Name of the property
     *
     * @see java.lang.Object
     */
    public boolean hasProperty(String property)
    {
        // This is true even when the stored value is null, so callers that cast the value still
        // need a null check.
        return (myProperties.containsKey(property));
    }

    /**
     * This method will retrieve the property stored within the model. The <I>properties</I> may be of
     * any type.
     *
     * @param property
     *            Name of the property
     *
     * @see java.lang.Object
     */
    public Object getProperty(String property)
    {
        // Returns null both for an absent name and for a stored null; use hasProperty to tell the
        // two apart.
        return myProperties.get(property);
    }
}
