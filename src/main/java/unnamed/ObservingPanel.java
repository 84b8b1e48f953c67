/*
 * Base JPanel whose LogSink and lifecycle methods do nothing. log discards text, getConsole and
 * getStatus return null, and setBusy, start and update ignore their arguments unless a subclass
 * overrides them.
 */
package unnamed;

import java.util.Observable;

import javax.swing.JPanel;

/**
 * Osnovni panel sa praznim podrazumevanim implementacijama koje podklase mogu da preklope.
 */

public class ObservingPanel extends JPanel implements LogSink {

	public ObservingPanel() {
	}

	public void onStart() {
	}

	public void onChange() {
	}

	public void start() {
	}

	public void update(Observable o, Object arg) {
	}
	
	@Override
	public void log(String text){
		
	}

	public ConsoleDialog getConsole() {
		return null;
	}

	public Boolean getStatus() {
		return null;
	}
	
	public void setBusy(boolean status){

	}
}
