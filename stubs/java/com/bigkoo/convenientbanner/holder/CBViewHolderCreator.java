/*
 * Working replacement for ConvenientBanner (not served on Maven Central): makes a Holder per page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
	H createHolder();
}
