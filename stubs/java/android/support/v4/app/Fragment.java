// Stand-in for the old Android support library (android.support.v4), which no registry serves: its
// fragments are the platform's (android.app.Fragment), which they were a copy of.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
