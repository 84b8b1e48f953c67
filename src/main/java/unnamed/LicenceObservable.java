/*
 * Tells its observers (the general tab) of a new licence count.
 */
package unnamed;

import java.util.Observable;

public class LicenceObservable extends Observable {

	@Override
	public void notifyObservers(Object arg) {
		setChanged();
		super.notifyObservers(arg);
	}
}
