/*
 * Action listener that calls openGui on the DispecherServer given at construction whenever the
 * component it is registered on fires an action.
 */
package unnamed;

import com.synevio.paragraph.network.server.dispecher.DispecherServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ServerActionListener implements ActionListener{
	final DispecherServer server;
		
	public ServerActionListener(DispecherServer server){
		super();		
		this.server = server;					
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		server.openGui();
	}
}
