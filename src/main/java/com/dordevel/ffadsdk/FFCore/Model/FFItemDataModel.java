package com.dordevel.ffadsdk.FFCore.Model;

/**
 * The ad data as the older adapters name it; AdData is the one class of it.
 */
public abstract class FFItemDataModel {
}
