/*
 * Declares Parse with one no-argument parseGetPetGuard method returning void.
 */
package cn.com.nd.fishery.protocol;

public class Parse {

	public void parseGetPetGuard() {
		
	}
}
