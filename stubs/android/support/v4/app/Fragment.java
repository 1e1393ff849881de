// Stand-in for outside code: android.support.v4 (Jetifier forwards it to AndroidX in a Gradle build).
package android.support.v4.app;

/**
 * Stand-in (outside code, see ActivityCompat). Plain arouter-compiler 1.5.2 calls
 * getTypeElement("android.support.v4.app.Fragment").asType() (NPE when absent), and ARouter's
 * fragment navigation does `instanceof android.support.v4.app.Fragment` at run time.
 */
public class Fragment {
    /**
     * The arguments are dropped here, while the support library's Fragment keeps them for
     * getArguments.
     */
    public void setArguments(android.os.Bundle args) { }
}
