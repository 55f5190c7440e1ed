package com.tortemex.news2.view;

public class FixGlideGifNpeImageView {
}
