package com.tortemex.news2.photo_text_live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import unnamed.PhotoTextLiveUtil;

public class PhotoTextNewActivity$PhotoTextAdapter extends FragmentStatePagerAdapter {

    final PhotoTextNewActivity activity;

    @Override
    public Fragment getItem(int position) {
        return createPage(position);
    }

    public PhotoTextNewActivity$PhotoTextAdapter(PhotoTextNewActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }


    @SuppressLint("Recycle")
    public PhotoTextNewFragment createPage(final int position) {
        Bundle args = new Bundle();
        args.putString("live_type", PhotoTextLiveUtil.getTag(position));
        PhotoTextNewFragment photoTextPager = (PhotoTextNewFragment) Fragment.instantiate(activity.activity,
                PhotoTextNewFragment.class.getName(), args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(photoTextPager, args.getString("live_type"));
        return photoTextPager;
    }

    @Override
    public int getCount() {
        return PhotoTextLiveUtil.getPageCount();
    }

}
