/*
 * Names the action that started a news request, for the load callbacks.
 */
package com.tortemex.news2.activity;

enum LoadType {
    FlipOver,
    RefreshTomorrow,
    RefreshToday,
    CheckDate
}
