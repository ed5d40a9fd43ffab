/*
 * Stands in for com.classic.common.views.banner.interfaces.AbsBanner of the "classic" banner
 * library (served by no registry): one picture of a banner.
 */
package com.classic.common.views.banner.interfaces;

public abstract class AbsBanner {

    public abstract String getBannerUrl();

    public abstract String getBannerDescription();
}
