/*
 * An activity with no members of its own beyond AppBaseActivity's.
 */
package com.tortemex.news2.activity;

public class VideoImmersionActivity extends com.tortemex.news2.activity.AppBaseActivity {

    // ---- generated members

}
