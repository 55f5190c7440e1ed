package com.tortemex.news2.bean;

public class Relation {
}
