package com.tortemex.news2.plutus.core.model.bean;

public class AdAction {
}
