/*
 * Lazily builds and caches one app-wide image registry and one colour registry in static fields,
 * so every caller shares the same icons and colours. Images are stored under short key names and
 * loaded from files found relative to this class. Colours are taken as RGB values from the system
 * colours of the display passed on the first call.
 */
package kcop.gui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/******************************************************************
 * GUIクラス(ImageUtility)
 *
 *
 *
 ******************************************************************/
public class ImageUtility {
    private static ImageRegistry image_registry;

    private static ColorRegistry color_registry;

    /**
     * Accessor to the image registry
     * @return the image registry associated to this application
     */
    public static ImageRegistry getImageRegistry() {
        // The null check means the registry is filled only once; later calls return the cached
        // instance, so a key added here is seen everywhere.
        if (image_registry == null) {
            image_registry = new ImageRegistry();
            // createFromFile only records where the icon is; the file is read when an image is
            // first fetched by its key.
            image_registry.put("box", ImageDescriptor.createFromFile(
                    ImageUtility.class, "fol_cl_g.ico"));
            image_registry.put("childbox", ImageDescriptor.createFromFile(
                    ImageUtility.class, "fol_cl_y.ico"));
            image_registry.put("stockbox", ImageDescriptor.createFromFile(
                    ImageUtility.class, "fol_check_g.ico"));
            image_registry.put("stockchildbox", ImageDescriptor.createFromFile(
                    ImageUtility.class, "fol_check_y.ico"));
            image_registry.put("htmlfile", ImageDescriptor.createFromFile(
                    ImageUtility.class, "file_ie_b.ico"));
            image_registry.put("htmlconnect", ImageDescriptor.createFromFile(
                    ImageUtility.class, "file_ie_r.ico"));
            image_registry.put("otherfile", ImageDescriptor.createFromFile(
                    ImageUtility.class, "file_bl_y.ico"));
            image_registry.put("titlebaricon", ImageDescriptor.createFromFile(
                    ImageUtility.class, "edit-paste_3232_8.ico"));
            image_registry.put("dlicon", ImageDescriptor.createFromFile(
                    ImageUtility.class, "applications-internet_1616.png"));
            image_registry.put("abouticon", ImageDescriptor.createFromFile(
                    ImageUtility.class, "edit-paste_3232_8.png"));
        }
        return image_registry;
    }

    public static ColorRegistry getColorRegistry(Display display) {
        // Only the display from the first call is used; once the registry exists, later display
        // arguments are ignored.
        if (color_registry == null) {
            color_registry = new ColorRegistry();
            // Stores the RGB value rather than the Color, and the registry makes its own Color
            // objects when they are looked up.
            color_registry.put("darkblue", display.getSystemColor(
                    SWT.COLOR_DARK_BLUE).getRGB());
            color_registry.put("blue", display.getSystemColor(SWT.COLOR_BLUE)
                    .getRGB());
            color_registry.put("white", display.getSystemColor(SWT.COLOR_WHITE)
                    .getRGB());
        }
        return color_registry;
    }
}
