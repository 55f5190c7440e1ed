package unnamed;

/** Hears the day picked in the 24-hour news date selector (the tag's index). */
public interface DateSelectListener {
    void onDateSelected(int position);
}
