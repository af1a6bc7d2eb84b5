/*
 * Empty public class in the pos package, with no fields or methods.
 */
package cn.com.nd.fishery.pos;

public class GPos {
	
}
