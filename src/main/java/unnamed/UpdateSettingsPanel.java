/*
 * Settings panel for server updates, kept as one cached instance that is rebuilt when it has no
 * owner frame. The constructor lays out the fields, attaches listener classes that call back into
 * it, and observes LicenceStore so licence count changes reach the screen. onStart loads labels
 * and values from LicenseConfig and LicenceStore and fills the drive list; onChange writes them
 * back, moves the package repository when its path changes and restarts the licence server. start
 * launches an update, either from the chosen drive when CD update is ticked or through
 * ServerUpdateTask, with progress in a console dialog placed beside the owner.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public final class UpdateSettingsPanel extends ObservingPanel implements Observer {
	/**
	 * Frame the panel belongs to; a null owner makes getInstance build a fresh panel.
	 */
	public SettingsFrame owner = null;
	private JPanel rootPanel = null;
	private InputField serverStatusField = new InputField();
	private InputField licenceCountField = new InputField();
	private InputField registeredUsersField = new InputField();
	private InputField portField = new InputField();
	private InputField intervalField = new InputField();
	private InputField repositoryPathField = new InputField();
	private JButton chooseButton = new JButton();
	private JCheckBox cdUpdateCheckBox = new JCheckBox();
	private JCheckBox showConsoleCheckBox = new JCheckBox();
	private JComboBox driveComboBox = new JComboBox();
	private JTextArea infoArea = new JTextArea();
	private Font labelFont = new Font("Helvetica", Font.PLAIN, 12);
	private ConsoleDialog updateDialog = null;
	private static UpdateSettingsPanel instance = null;

	/**
	 * Returns the cached panel unless none exists or its owner is null, so a later call with a
	 * different frame still gets the panel bound to the first one.
	 */
	public static UpdateSettingsPanel getInstance(SettingsFrame owner_) {	
		if(instance==null || instance.owner==null) 
			instance = new UpdateSettingsPanel(owner_);
		return instance;
	}

	private UpdateSettingsPanel(SettingsFrame owner_) {
		this.owner = owner_;
		// Registering as an observer lets update() refresh the licence count field when
		// LicenceStore publishes a new value.
		LicenceStore.observable.addObserver(this);

		JPanel serverPanel = new JPanel(new BorderLayout());
		serverPanel.setBorder(BorderFactory.createEmptyBorder(9, 5, 9, 5));	
		serverPanel.add(serverStatusField, BorderLayout.WEST);
		
		JPanel portPanel = new JPanel(new BorderLayout());
		portPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));	
		portPanel.add(portField, BorderLayout.WEST);

		JPanel intervalPanel = new JPanel(new BorderLayout());
		intervalPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));	
		intervalPanel.add(intervalField, BorderLayout.WEST);

		JPanel fieldPanel = new JPanel(new BorderLayout());
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fieldPanel.add(repositoryPathField, BorderLayout.NORTH);
	
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPanel.add(chooseButton, BorderLayout.NORTH);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(fieldPanel, BorderLayout.CENTER);	
		topPanel.add(buttonPanel, BorderLayout.EAST);	

		JPanel licenceCountPanel = new JPanel(new BorderLayout());
		licenceCountPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 9, 5));	
		licenceCountPanel.add(licenceCountField, BorderLayout.WEST);
		
		JPanel userCountPanel = new JPanel(new BorderLayout());
		userCountPanel.setBorder(BorderFactory.createEmptyBorder(9, 5, 9, 5));	
		userCountPanel.add(registeredUsersField, BorderLayout.WEST);
		
		// Because the combo is editable, the user can also type a drive path by hand; start uses
		// whatever item is selected.
		driveComboBox.setEditable(true);

		JPanel radioPanel = new JPanel(new BorderLayout());
		radioPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));	
		radioPanel.add(cdUpdateCheckBox, BorderLayout.WEST);
		radioPanel.add(showConsoleCheckBox, BorderLayout.EAST);

		JPanel driveListPanel = new JPanel(new BorderLayout());
		driveListPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));	
		driveListPanel.add(driveComboBox, BorderLayout.CENTER);
		driveListPanel.add(infoArea, BorderLayout.SOUTH);			
		// Giving the text area the panel's background makes the read-only hint look like part of
		// the panel rather than an input box.
		infoArea.setBackground(driveListPanel.getBackground());
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
		bottomPanel.add(serverPanel);
		bottomPanel.add(portPanel);
		bottomPanel.add(intervalPanel);
		bottomPanel.add(topPanel);
		bottomPanel.add(licenceCountPanel);
		bottomPanel.add(userCountPanel);
		bottomPanel.add(radioPanel);
		bottomPanel.add(driveListPanel);
				
		JPanel updatePanel = new JPanel(new BorderLayout());
		updatePanel.add(bottomPanel, BorderLayout.NORTH);
		updatePanel.setBorder(BorderFactory.createTitledBorder(null, null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION));
		
		// Init main panel
		rootPanel = new JPanel(new BorderLayout());
		rootPanel.add(updatePanel, BorderLayout.NORTH);        
		rootPanel.setPreferredSize(new Dimension(400, 400));
		add(rootPanel);	
		
		chooseButton.addActionListener(new BrowseRepositoryListener(this));
		cdUpdateCheckBox.addActionListener(new CdUpdateToggleListener(this));
		showConsoleCheckBox.addActionListener(new ConsoleToggleListener(this));
		driveComboBox.addActionListener(new ComboActionListener(this));
		
		updateDialog = new ConsoleDialog(owner_);
		updateDialog.resetConsole();
	}

	@Override
	public void onStart() {
		serverStatusField.setFont(labelFont);
		portField.setFont(labelFont);
		intervalField.setFont(labelFont);
		chooseButton.setFont(labelFont);
		repositoryPathField.setFont(labelFont);
		licenceCountField.setFont(labelFont);
		registeredUsersField.setFont(labelFont);

		cdUpdateCheckBox.setText("Ažuriranje preko CD-a");
		showConsoleCheckBox.setText("Prikaži konzolu ažuriranja");		
		infoArea.setText("\nNakon što izaberete CD-ROM uređaj iz gornje liste i stavite CD-ROM u njega, " +
				"izaberite dugme \"" + "Ažuriraj\"\n");
		infoArea.setEditable(false);
		String value = infoArea.getText();
		value.replaceAll("\n", System.getProperty("line.separator"));
		infoArea.setLineWrap(true);
		infoArea.setWrapStyleWord(true);
		infoArea.setEnabled(false);
		
		portField.setLabel("Port ");
		intervalField.setLabel("Interval downloada ");
		intervalField.setSuffix(" (časova)");
		repositoryPathField.setLabel("Putanja do paketa ");
		chooseButton.setText("Izaberi");
		serverStatusField.setLabel("Server status ");
		serverStatusField.setEditable(false);
		licenceCountField.setLabel("Broj registrovanih licenci ");
		licenceCountField.setEditable(false);
		
		registeredUsersField.setLabel("Registrovano ");
		registeredUsersField.setSuffix(" korisnika ");
		registeredUsersField.setEditable(false);
		
		// Only keys present in the config are copied, so a missing key leaves its field unchanged.
		if(LicenseConfig.getInstance().getProperty("ServerStatus")!=null)
			serverStatusField.setValue(LicenseConfig.getInstance().getProperty("ServerStatus"));
		if(LicenseConfig.getInstance().getProperty("DispecherServerPort")!=null)
			portField.setValue(LicenseConfig.getInstance().getProperty("DispecherServerPort"));
		if(LicenseConfig.getInstance().getProperty("NetClientTimer")!=null)
			intervalField.setValue(LicenseConfig.getInstance().getProperty("NetClientTimer"));
		if(LicenseConfig.getInstance().getProperty("NetClientRepositoryPath")!=null)
			repositoryPathField.setValue(LicenseConfig.getInstance().getProperty("NetClientRepositoryPath"));
		// CD update is ticked only when CDUpdate equals "true" ignoring case; a missing key or any
		// other value leaves it unticked.
		if(LicenseConfig.getInstance().getProperty("CDUpdate")!=null)
			if(LicenseConfig.getInstance().getProperty("CDUpdate").equalsIgnoreCase("true"))
				cdUpdateCheckBox.setSelected(true);
			else
				cdUpdateCheckBox.setSelected(false);
		else
			cdUpdateCheckBox.setSelected(false);
		
		// This call comes after the checkbox is set, so the drive list and hint are enabled to
		// match the loaded value.
		updateCdFieldsEnabled();		
		licenceCountField.setValue(String.valueOf(LicenceStore.getLicenceNumber()));
		registeredUsersField.setValue(String.valueOf(LicenceStore.getActiveCount()));
		
		serverStatusField.setLabelWidth(100);
		portField.setLabelWidth(100);
		intervalField.setLabelWidth(100);
		licenceCountField.setLabelWidth(100);
		registeredUsersField.setLabelWidth(100);
		
		// Roots are appended on every onStart call, and sortComboItems then drops duplicates and
		// orders them, so roots D and C added twice end up as C and D.
		String[] roots = RepositoryManager.listRoots();
		for(int i=0; i<roots.length; i++) {
			driveComboBox.addItem(roots[i]);
		}
		sortComboItems(driveComboBox);

		if(updateDialog==null) {
			updateDialog = new ConsoleDialog(owner);
			updateDialog.resetConsole();
		}
		updateDialog.pack();

		updateConsoleVisibility();
	}
	
	/**
	 * Enables the drive list and hint exactly when CD update is ticked, and disables them
	 * otherwise.
	 */
	protected void updateCdFieldsEnabled() {
		if(cdUpdateCheckBox.isSelected()) {
			driveComboBox.setEnabled(true);
			infoArea.setEnabled(true);
		} else {
			driveComboBox.setEnabled(false);
			infoArea.setEnabled(false);
		}		
	}

	public boolean isCdUpdateSelected() {
		return cdUpdateCheckBox.isSelected()?true:false;
	}
	
	/**
	 * Shows the console only while the owner is visible and the checkbox is ticked. The dialog is
	 * aligned with the owner's top edge and shifted right by the owner's preferred width, so an
	 * owner at x 100 with width 400 puts it at x 500. In every other case the dialog is disposed.
	 */
	public void updateConsoleVisibility() {
		if(owner.isVisible() && showConsoleCheckBox.isSelected()) {
			updateDialog.setVisible(true);
			updateDialog.setLocation(owner.getLocationOnScreen().x + owner.getPreferredSize().width, owner.getLocationOnScreen().y);
		} else {
			updateDialog.dispose();
		}		
	}

	@Override
	public ConsoleDialog getConsole() {
		return updateDialog;
	}

	@Override
	public void setBusy(boolean busy) {
		showConsoleCheckBox.setSelected(false);
	}
	
	/**
	 * Reports whether the console checkbox is ticked.
	 */
	@Override
	public Boolean getStatus() {
		if(showConsoleCheckBox.isSelected())
			return true;
		else
			return false;
	}
	
	protected void onComboAction() {
		System.out.println("COMBO ACTION");
	}

	// Choose path to update repository
	final void browseRepository() {
		// The chooser opens at the configured repository path and accepts only directories; an
		// approved choice only fills the field, and onChange later writes it to the config.
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		JFileChooser fc = new JFileChooser(LicenseConfig.getInstance().getProperty("NetClientRepositoryPath"));
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = fc.showOpenDialog(frame);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			repositoryPathField.setValue(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Writes the field values back to LicenseConfig, then restarts the licence server once every
	 * key is set.
	 */
	@Override
	public void onChange() {
		LicenseConfig.getInstance().setProperty("ServerStatus", serverStatusField.getValue());
		LicenseConfig.getInstance().setProperty("DispecherServerPort", portField.getValue());
		LicenseConfig.getInstance().setProperty("NetClientTimer", intervalField.getValue());
		
	    // The repository is moved only when the field differs from the configured path ignoring
	    // case, so a change in letter case alone moves nothing.
	    if(!LicenseConfig.getInstance().getProperty("NetClientRepositoryPath").equalsIgnoreCase(repositoryPathField.getValue())) {
	    	File oldPath = new File(LicenseConfig.getInstance().getProperty("NetClientRepositoryPath"));
	    	File newPath = new File(repositoryPathField.getValue());
	    	// If the new path names an existing file, its parent directory receives the files,
	    	// while the config below still stores the field text as typed.
	    	if(newPath.isFile()) newPath = newPath.getParentFile();
	    	if(!newPath.exists()) newPath.mkdirs();
	    	moveFilesRecursively(oldPath, newPath);
			LicenseConfig.getInstance().setProperty("NetClientRepositoryPath", repositoryPathField.getValue());
	    }
		// Stored as "true" or "false", which is the form onStart reads back.
		LicenseConfig.getInstance().setProperty("CDUpdate", String.valueOf(cdUpdateCheckBox.isSelected()));
		
		LicenceStore.restartServer();
	}
	
	/**
	 * Rebuilds the old directory tree under the new path and renames each file into its matching
	 * place, so old/a/1.pkg becomes new/a/1.pkg; the old directories themselves stay in place.
	 */
	private void moveFilesRecursively(File oldPath, File newPath) {
		File[] list = oldPath.listFiles();
		// Old path missing or not a directory: nothing to move
		if(list == null) return;
		for(int i=0; i<list.length; i++) {
			if(list[i].getName().equalsIgnoreCase(".") || list[i].getName().equalsIgnoreCase("..")) continue;
			if(list[i].isDirectory()) {
				File dest2 = new File(newPath.getAbsolutePath() + File.separatorChar + list[i].getName());
				if(!dest2.exists()) dest2.mkdir();
				moveFilesRecursively(list[i], dest2);
			} else {
				System.out.println("Renameing "+list[i].getAbsolutePath()+" -> "+newPath.getAbsolutePath()+File.separatorChar+list[i].getName());
				list[i].renameTo(new File(newPath.getAbsolutePath() + File.separatorChar + list[i].getName()));
			}				
		}
	}

	/**
	 * Only a LicenceObservable notification with a non-null argument changes the screen, and its
	 * toString becomes the licence count shown.
	 */
	@Override
	public void update(Observable obs, Object arg) {
		System.out.println("Obervable update :: "+arg);
		if(obs instanceof LicenceObservable && arg != null) {
			licenceCountField.setValue(arg.toString());
		}		
	}
	
	/**
	 * Forces the console on so progress is visible, then runs either the CD update from the
	 * selected drive item or the network update. The network path runs ServerUpdateTask on the
	 * calling thread, with the owner's update control disabled while it runs and re-enabled in
	 * finally, even when it throws.
	 */
	@Override
	public void start() {
		System.out.println("UPDATE ACTION");
		if(!showConsoleCheckBox.isSelected()) {
			showConsoleCheckBox.setSelected(true);
			updateConsoleVisibility();
		}
		updateDialog.pack();
		if(cdUpdateCheckBox.isSelected()) {
			// CD - update
			System.out.println("CD - update");
			PacketUpdater p = new PacketUpdater(driveComboBox.getSelectedItem().toString(), this);
			p.applyUpdate();				
		} else {
			// NET - update 
			System.out.println("NET - update");
			// When PackageProcessor.idle is false, only a notice with a single button is shown and
			// no update starts.
			if(PackageProcessor.idle) {
				try {
					owner.setUpdateEnabled(false);
					new ServerUpdateTask().run();
				} catch (ConfigException e) {
					// ServerUpdateTask has already shown its messages before rethrowing, so here
					// the exception is only printed.
					e.printStackTrace();
				} finally {
					owner.setUpdateEnabled(true);
				}
			} else {
	        	Object[] options = {"U redu"};
	        	LicenceStore.showChoiceDialog(null,
	        	    "Ažuriranje servera je u toku!!" + '\n' + "Molimo sačekajte.",
	        	    "ParagrafLex server",
	        	    0,
	        	    1,
	        	    null,
	        	    options,
	        	    options[0]);
			}
		}		
	}

	/**
	 * Update progress messages go to the shared console through the static appendLine.
	 */
	@Override
	public void log(String message) {
		ConsoleDialog.appendLine(message);
	}
	
	/**
	 * Replaces the combo items with the sorted distinct set of their toString values in
	 * case-sensitive String order, so items D, C, D become C, D.
	 */
	public void sortComboItems(JComboBox combo) {
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0; i<combo.getItemCount(); i++) {
			list.add(combo.getItemAt(i).toString());
		}
		// Keep only unique values and sort them
		TreeSet<String> set = new TreeSet<String>(list);
		ArrayList<String> uniqueList = new ArrayList<String>(set);
		combo.removeAllItems();
		for(int i=0; i<uniqueList.size(); i++) {
			combo.addItem(uniqueList.get(i));
		}
	}
	
	public void setServerStatus(String status) {
		serverStatusField.setValue(status);
	}

}
