package unnamed;

public class EventReporter {

    // ---- generated members
    public static void load(java.util.Map arg0, com.tortemex.news2.plutus.android.view.PlutusView arg1) {
        
    }
}
