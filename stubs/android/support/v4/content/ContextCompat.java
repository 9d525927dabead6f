// Stand-in for the support library's ContextCompat, which the served refresh-header-material 2.0.5 still names:
// the app is on androidx, so this hands on to androidx's ContextCompat.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
