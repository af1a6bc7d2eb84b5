/*
 * Declares an empty public class in the widget package, with no fields or methods.
 */
package cn.com.nd.fishery.widget;

public class FishingGround {
}
