/*
 * Unlike the requireView() accessors, these return null instead of throwing when the fragment has
 * no view, as before onCreateView returns and after onDestroyView, so every caller must handle
 * null. Each read walks the view tree again, and the Suppress annotation only silences the warning
 * about the snake_case property names.
 */
@file:Suppress("ObjectPropertyName")

// The view accessors that the old Kotlin Android Extensions generated for layout
// reward_task_home_fragment (import kotlinx.android.synthetic.main.reward_task_home_fragment.*):
// each finds its view in the fragment's view by id.
package kotlinx.android.synthetic.main.reward_task_home_fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.calrebex.news.R

val Fragment.task_top_status_bar_placeholder: View?
    get() = view?.findViewById(R.id.task_top_status_bar_placeholder)

/**
 * A Lottie animation view, while the not-logged-in background below is a plain ImageView, so
 * animation calls apply only to this one.
 */
val Fragment.task_top_bg_already_login_iv: LottieAnimationView?
    get() = view?.findViewById(R.id.task_top_bg_already_login_iv)

val Fragment.task_top_bg_not_login_iv: ImageView?
    get() = view?.findViewById(R.id.task_top_bg_not_login_iv)

val Fragment.task_top_login_iv: ImageView?
    get() = view?.findViewById(R.id.task_top_login_iv)

/**
 * The withdraw block groups the gold count, money count and withdraw button below it; each is
 * looked up from the fragment's root separately, so hiding this layout does not make their lookups
 * return null.
 */
val Fragment.reward_home_withdraw_layout: LinearLayout?
    get() = view?.findViewById(R.id.reward_home_withdraw_layout)

val Fragment.reward_home_withdraw_gold_num_tv: TextView?
    get() = view?.findViewById(R.id.reward_home_withdraw_gold_num_tv)

val Fragment.reward_home_withdraw_rmb_num_tv: TextView?
    get() = view?.findViewById(R.id.reward_home_withdraw_rmb_num_tv)

val Fragment.reward_home_withdraw_btn: TextView?
    get() = view?.findViewById(R.id.reward_home_withdraw_btn)

val Fragment.task_rule_tv: TextView?
    get() = view?.findViewById(R.id.task_rule_tv)

val Fragment.newbie_sign_layout: LinearLayout?
    get() = view?.findViewById(R.id.newbie_sign_layout)

val Fragment.newbie_sign_rv: RecyclerView?
    get() = view?.findViewById(R.id.newbie_sign_rv)

val Fragment.newbie_sign_btn: TextView?
    get() = view?.findViewById(R.id.newbie_sign_btn)

/**
 * The daily sign views that follow (days row, fold arrow, gold row, list, button) are also found
 * from the fragment's root view, not from this layout, so they resolve even while this layout is
 * GONE.
 */
val Fragment.daily_sign_layout: LinearLayout?
    get() = view?.findViewById(R.id.daily_sign_layout)

val Fragment.daily_task_sign_days_layout: LinearLayout?
    get() = view?.findViewById(R.id.daily_task_sign_days_layout)

val Fragment.daily_task_sign_days_num: TextView?
    get() = view?.findViewById(R.id.daily_task_sign_days_num)

val Fragment.daily_task_sign_fold_iv: ImageView?
    get() = view?.findViewById(R.id.daily_task_sign_fold_iv)

val Fragment.daily_task_sign_gold_layout: LinearLayout?
    get() = view?.findViewById(R.id.daily_task_sign_gold_layout)

val Fragment.daily_task_sign_gold_label: TextView?
    get() = view?.findViewById(R.id.daily_task_sign_gold_label)

val Fragment.daily_task_sign_gold: TextView?
    get() = view?.findViewById(R.id.daily_task_sign_gold)

val Fragment.daily_sign_rv: RecyclerView?
    get() = view?.findViewById(R.id.daily_sign_rv)

val Fragment.daily_sign_btn: TextView?
    get() = view?.findViewById(R.id.daily_sign_btn)

val Fragment.newbie_task_layout: LinearLayout?
    get() = view?.findViewById(R.id.newbie_task_layout)

val Fragment.newbie_task_rv: RecyclerView?
    get() = view?.findViewById(R.id.newbie_task_rv)

val Fragment.daily_task_layout: LinearLayout?
    get() = view?.findViewById(R.id.daily_task_layout)

val Fragment.daily_task_rv: RecyclerView?
    get() = view?.findViewById(R.id.daily_task_rv)

val Fragment.reward_home_bottom_logo_iv: ImageView?
    get() = view?.findViewById(R.id.reward_home_bottom_logo_iv)

/**
 * The scroll container; like every accessor here it is null once the fragment's view has been
 * destroyed.
 */
val Fragment.nested_scrollview: NestedScrollView?
    get() = view?.findViewById(R.id.nested_scrollview)

val Fragment.task_ten_red_packets_enter_anim_iv: LottieAnimationView?
    get() = view?.findViewById(R.id.task_ten_red_packets_enter_anim_iv)
