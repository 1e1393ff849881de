/*
 * A public static flag written by setMounted and read directly through the field.
 */
package unnamed;

/**
 * 首页 H5 组件已挂载：set when the page's component reports it is mounted.
 */
public class ComponentMountTracker {

    public static boolean mounted;

    public static void setMounted(boolean value) {
        mounted = value;
    }
}
