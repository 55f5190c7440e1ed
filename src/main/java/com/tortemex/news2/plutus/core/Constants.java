package com.tortemex.news2.plutus.core;

/**
 * Constants of the ad module.
 */
public class Constants {

    /** Why an ad request gave no ad. */
    public enum ERROR {
        /** The ad service has no ad for the position asked for. */
        NO_AD
    }
}
