/*
 * Finds which attached child of a RecyclerView crosses the parent's horizontal or vertical center
 * line, comparing screen coordinates from getLocationOnScreen for both parent and child. The find
 * methods scan children in child order and return the first match, either as the View or as its
 * adapter position, while the isCentered methods hold the geometric test itself.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 监听RecyclerView的子View是否处于中间位置
 */
public class RecyclerViewUtils {

    /**
     * Returns null when the list has no attached children or none crosses the center line.
     */
    public static View findHorizontalCenterChild(RecyclerView recyclerView){

        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i=0; i<childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if(isHorizontallyCentered(recyclerView,child)){
                    return child;
                }
            }
        }
        return null;
    }
    public static int findHorizontalCenterPosition(RecyclerView recyclerView){

        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i=0; i<childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if(isHorizontallyCentered(recyclerView,child)){
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }
        // When no child is centered this returns the child count, for example 0 for an empty list,
        // or 5 when five children are attached and none matches.
        return childCount;
    }
    public static View findVerticalCenterChild(RecyclerView recyclerView){

        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i=0; i<childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if(isVerticallyCentered(recyclerView,child)){
                    return child;
                }
            }
        }
        return null;
    }

    public static int findVerticalCenterPosition(RecyclerView recyclerView){

        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i=0; i<childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if(isVerticallyCentered(recyclerView,child)){
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }
        // Same fallback as the horizontal case: the child count when no child matches.
        return childCount;
    }

    /*
     只要有一条竖线穿过这个View,可认为是居中的
     */
    public static boolean isHorizontallyCentered(RecyclerView recyclerView,View child){

        int childCount = recyclerView.getChildCount();
        final int[] parentRecyclerViewArray = new int[2];
        final int[] childViewArray = new int[2];
        recyclerView.getLocationOnScreen(parentRecyclerViewArray);
        // Center x is the parent's left edge on screen plus half its width; with the parent at x=0
        // and width 1080 this is 540.
        int recyclerViewHorizontalCenter = parentRecyclerViewArray[0] + recyclerView.getWidth() / 2;
        boolean horizontalCenter = false;
        // With no attached children in the parent the result is false and the child's location is
        // never read.
        if (childCount > 0) {
            child.getLocationOnScreen(childViewArray);
            // Both edges are inclusive: a child at x=500 with width 300 spans 500..800 and counts,
            // and two neighbours meeting exactly at 540 both match, so the caller's scan order
            // decides.
            if((childViewArray[0] <= recyclerViewHorizontalCenter)
                && (childViewArray[0] + child.getWidth()) >= recyclerViewHorizontalCenter){
                horizontalCenter = true;
            }
        }
        return horizontalCenter;
    }

    /*
     只要有一条横线穿过这个View,可认为是居中的
     */
    public static boolean isVerticallyCentered(RecyclerView recyclerView,View child){

        int childCount = recyclerView.getChildCount();
        final int[] parentRecyclerViewArray = new int[2];
        final int[] childViewArray = new int[2];
        recyclerView.getLocationOnScreen(parentRecyclerViewArray);
        // Same test on the y axis: parent top plus half its height, with the child's top and
        // bottom compared inclusively.
        int recyclerViewVerticalCenter = parentRecyclerViewArray[1] + recyclerView.getHeight() / 2;
        boolean verticalCenter = false;
        if (childCount > 0) {
            child.getLocationOnScreen(childViewArray);
            if(childViewArray[1] <= recyclerViewVerticalCenter
                && (childViewArray[1] + child.getHeight()) >= recyclerViewVerticalCenter){
                verticalCenter = true;
            }
        }
        return verticalCenter;
    }

}
