/*
 * A Swing window that administers one agent domain in a network of domains coordinated through a
 * manager plug. The constructor connects first: register obtains the manager plug on a helper
 * thread, registers the domain and fetches the domain's service object. It then builds three
 * stacked panels and indexes the local agent catalogue read from agents.dat. Listener inner
 * classes read and write shared frame fields (selectedAgent, the location and running domains,
 * currentService, domList, serList) and send query strings through SenderFacility, mostly to the
 * manager, and to the domain service for kills and message reads. A background thread refreshes
 * the manager name and clock every second and calls register again when the manager check throws;
 * closing the window kills local agents, deregisters, stops the HTTP server and exits the JVM.
 */
package domain;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import yinyang.Agent;
import yinyang.ClonerFacility;
import yinyang.CreateObj;
import yinyang.FileHandler;
import yinyang.HttpServer;
import yinyang.LauncherFacility;
import yinyang.Message;
import yinyang.MoverFacility;
import yinyang.Plug;
import yinyang.RegisterDomain;
import yinyang.SenderFacility;
import yinyang.Service;
import yinyang.ServiceFacility;

/**
 * The listener inner classes read and write the fields below directly, so a value set by one
 * button, such as locationDomain or currentService, is what the next handler sees.
 */
public class DomAdmFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Set in register through getManager; it stays null when getManager returns null, because
	 * register returns early in that case.
	 */
	protected Plug man; //cache object to manager plug.
	/**
	 * Fetched from the manager by getDomain at the end of register; used to kill local agents and
	 * to read agent messages.
	 */
	protected Service dom; //cache object to domain plug.
	protected String domainName; //domain name

	/**
	 * Used only on window close, where it is killed on both the normal and the failure path.
	 */
	protected HttpServer http;
	//HttpServer Object - virtual host for running web-plug.
	protected String manager;
        /**
         * Index from service name to agent entry, filled by buildSearchList and queried by search.
         */
        protected serviceList serviceLs = new serviceList();
	Container container;

	JTextField mem=new JTextField(15); //chat receiver
	JTextField locDomain=new JTextField(9); //location domain
	JTextField runDomain=new JTextField(8); //running domain
	JTextField agentName=new JTextField(8);
	JTextField serviceName=new JTextField(8); //service name
	JTextField parameter=new JTextField(8); //parameter

	JTextArea result=new JTextArea(9,56); //result
        JTextArea dx=new JTextArea(6,15); //domain list
        JTextArea message=new JTextArea(4,15);
       /**
        * One-line display of the manager address and the current time, rewritten every second by
        * orgInfo from its own thread.
        */
       JTextArea tx=new JTextArea(1,15);

	JList activeAgent; //active agent list
	/**
	 * Second list over the same active agents; it is never added to the main panels, and
	 * choiceAgent refreshes it and shows it inside its send-to dialog.
	 */
	JList activeAgent2;
	JList agentLst; //agent list
	String[] agentList={""};
        /**
         * Replaced by setDomainList with one entry per line of the manager's domains answer;
         * chooseDomain and the service search both iterate it.
         */
        String[] domList={""};
        /**
         * Replaced by getServices each time an agent is picked in agentLst; chooseService lists
         * it.
         */
        String[] serList={""};
        
	Border border=BorderFactory.createRaisedBevelBorder();

	String locationDomain="";        //location domain
	String runningDomain="";         //running domain
	String currentAgent="";          //agent name
	String currentService="";        //service name
	/**
	 * Only the initial data for the JLists, which initList then swaps for empty models.
	 */
	String[] actAgent={""};          //active agent list
	/**
	 * Set by ListHandler from activeAgent. Move, clone and kill take the text before the first
	 * colon as the agent's domain, so entries are read as domain:name.
	 */
	String selectedAgent="";         //selected agent
        String param="";                 //parameter
   /**
    * Contents of agents.dat, one agent entry per line; registerAgent appends to it and rewrites
    * the file with it.
    */
   String domainAgents="" ;         //domain agents;


	JButton dlist=new JButton("domain"); //domain info
	JButton slist=new JButton("service"); //service info

	JButton locdom=new JButton("locDomain"); //location domain

	JButton b1=new JButton("Run"); //Run button
	JButton b2=new JButton("Launch"); //Launch button
	JButton b3=new JButton("Send"); //Chat -ok
	JButton b4=new JButton("Clear Message"); //Chat - Clear

	JButton aInfo=new JButton("aInfo"); //agent info

	JButton aSearch=new JButton("sSearch"); //service search
	JButton clear=new JButton("Clear"); //clear
	JButton aRegister=new JButton("aRegister"); //agent register

	/**
	 * Filled in setupGrid3_2 from abName in the same order, and aAgentHandler dispatches by index,
	 * so the order of abName must match those branches.
	 */
	JButton[] ab=new JButton[7]; //active agent buttons
	String[] abName={"Run Agent","Move Agent","Clone Agent","Kill Agent",
		                "Send Message","Read Message","Utilities"}; //active agent button name
		/**
		 * Clock and liveness thread, started by start and interrupted and dropped by stop.
		 */
		orgInfo org=new orgInfo();

    // ============================== Constructor =============================
	public DomAdmFrame(String manager,String domain,HttpServer http) {
		super("Agent Organization Administration"); //title label
		setSize(650,580); //frame size
		addWindowListener(new CloseWindow()); //kill domain
		this.manager=manager; //set network address to manager
		this.domainName=domain; //set domain name
		this.http=http; //set http server

		register(); //connect to network

	 	setupGUI(); //display GUI
		setVisible(true); //show GUI
		// This string is also what getDomainInfo returns for the own domain, without any network
		// query.
		domainAgents=new AgentInfo("agents.dat").getInfo();
		setList();
			buildSearchList(domainAgents);

	}

    // ============================ setupGUI ==================================
	void setupGUI() {
		container=getContentPane();
		// Three equal rows: domain and launching panels, the result area, and the active-agent
		// panels.
		container.setLayout(new GridLayout(3,1));
		setupPanel1(); setupPanel2(); setupPanel3();

	}
    // ============================ setUpPanel1 ===============================
	void setupPanel1(){

		JPanel panel=new JPanel(new GridLayout(1,3));
		panel.setBorder(border);
		container.add(panel);
        setupGrid1(panel);
        setupGrid2(panel);
        setupGrid3(panel);
      // Starts the clock thread and loads the domain list as soon as the first row exists, before
      // setupPanel2 and setupPanel3 have run.
      start();
    }

    // ============================ setupGrid1 ================================
	void setupGrid1(JPanel panel) { //organization panel
		JPanel panel1=new JPanel(new FlowLayout());
		panel1.setBorder(border);
		panel.add(panel1);

		panel1.add(new JLabel("Agent Organization    "));
		tx.setEditable(false);
		panel1.add(tx);
                panel1.add(new JLabel("Domains                     "));
                 dx.setEditable(false);
		panel1.add(new JScrollPane(dx));
	}
    // ============================ setupGrid2 ================================
	void setupGrid2(JPanel panel1) { //agent list panel

		JPanel panel=new JPanel();
		panel.setBorder(border);
		panel1.add(panel);
                panel.add(new JLabel("Domain Information               "));
		locdom.setHorizontalAlignment(SwingConstants.LEFT);
		locdom.setMargin(new Insets(1,1,1,1));
		panel.add(locdom);
		// Picking a location domain through this button also reloads agentLst with that domain's
		// agents.
		locdom.addActionListener(new Launching());

		panel.add(locDomain); 
                // Both the location field and the running-domain field start out as the own
                // domain.
                locDomain.setText(domainName);

		agentLst=new JList(agentList);
		agentLst.setVisibleRowCount(6);
		agentLst.setFixedCellWidth(180);
		// initList replaces the model, so the agentList array is never shown; updateDomainInfo
		// fills the new model later.
		initList(agentLst);
		agentLst.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// A selection fills the agent field and fetches that agent's services into serList,
		// putting the first service into the service field.
		agentLst.addListSelectionListener(new agentListHandler());

		panel.add(new JScrollPane(agentLst));

	} 
    // ============================ setupGrid3 ================================
	void setupGrid3(JPanel panel1) { //launch Agent
            JPanel panel=new JPanel();
             
		// Null layout: every child is placed with setBounds in pixels, with rows 20 pixels apart
		// starting at y=26.
		panel.setLayout(null);
		panel.setBorder(border);
		panel1.add(panel);

		JLabel label = new JLabel("Launching Agent                   ");
		label.setBounds(25,6,200,20);
		panel.add(label);

		dlist.setBounds(10,26,75,20);
		dlist.setHorizontalAlignment(SwingConstants.LEFT); //left align
		dlist.setMargin(new Insets(1,1,1,1));
		panel.add(dlist);
		dlist.addActionListener(new Launching()); //domain list
		runDomain.setBounds(85,26,110,18);
		panel.add(runDomain);
		runDomain.setText(domainName);

		// This button gets no listener and serves as a label for the agentName field beside it;
		// the parameter button below does the same.
		JButton button = new JButton("agent");
		button.setBounds(10,46,75,20);
		button.setHorizontalAlignment(SwingConstants.LEFT); //left align
		button.setMargin(new Insets(1,1,1,1));
		panel.add(button);
		agentName.setBounds(85,46,110,18);
		panel.add(agentName);

		slist.setBounds(10,66,75,20);
		slist.setHorizontalAlignment(SwingConstants.LEFT); //left align
		slist.setMargin(new Insets(1,1,1,1));
		panel.add(slist);
		slist.addActionListener(new Launching()); //service list
		serviceName.setBounds(85,66,110,18);
		panel.add(serviceName);

		JButton button1 = new JButton("parameter");
                button1.setHorizontalAlignment(SwingConstants.LEFT); //left align
		button1.setMargin(new Insets(1,1,1,1));
                button1.setBounds(10,86,75,20);
		panel.add(button1);
		parameter.setBounds(85,86,110,18);
		panel.add(parameter);

		// Run and Launch share the first button row; search and info sit on the next, register and
		// clear on the one below.
		b1.setBounds(15,110,90,20);
		panel.add(b1);
		b2.setBounds(105,110,90,20);
		panel.add(b2);

		aSearch.setBounds(15,130,90,20);
		panel.add(aSearch);      
		aInfo.setBounds(105,130,90,20);
		panel.add(aInfo);       
aSearch.setBounds(15,130,90,20);
               panel.add(aSearch); 
		clear.setBounds(105,150,90,20);
		panel.add(clear);
		aRegister.setBounds(15,150,90,20);
		panel.add(aRegister); 
		// Each button gets its own Launching instance; the handler tells buttons apart by event
		// source, so one class serves all six.
		aInfo.addActionListener(new Launching());
		aSearch.addActionListener(new Launching());
		clear.addActionListener(new Launching());
		aRegister.addActionListener(new Launching());  
		b1.addActionListener(new Launching());
		b2.addActionListener(new Launching());

	}
    // ============================ setPanel2 =================================
	void setupPanel2() {
		JPanel panel=new JPanel(new FlowLayout());
		panel.setBorder(border);
		container.add(panel);

		panel.add(new JLabel("Result"));
		// Shared output area that most handlers append their answers to.
		result.setEditable(false);
		panel.add(new JScrollPane(result));
	}
    // ============================ setupPanel3 ===============================
	void setupPanel3() { //active agents
		JPanel panel=new JPanel(new GridLayout(1,3));
		panel.setBorder(border);
		container.add(panel);

		setupGrid3_1(panel); setupGrid3_2(panel); setupGrid3_3(panel);
	}

    // ============================ setupGrid3_1 ==============================
	void setupGrid3_1(JPanel panel1){ //active agents , Messaging 
		JPanel panel=new JPanel(new FlowLayout());
		panel.setBorder(border);
		panel1.add(panel);

		panel.add(new JLabel("Active Agents    "));
		// The array only seeds the list; initList swaps in an empty model, which updateList and
		// setList fill from the manager.
		activeAgent=new JList(actAgent);
		activeAgent.setVisibleRowCount(8);
		activeAgent.setFixedCellWidth(180);
		initList(activeAgent);
		activeAgent.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// ListHandler copies the selection into selectedAgent, which every Invoke Active Agents
		// button acts on.
		activeAgent.addListSelectionListener(new ListHandler());
		panel.add(new JScrollPane(activeAgent));

		// Not added to this panel; choiceAgent places it inside its dialog when a message is sent.
		activeAgent2=new JList(actAgent); //for Messaging
		activeAgent2.setVisibleRowCount(5);
		activeAgent2.setFixedCellWidth(180);
		initList(activeAgent2);
		activeAgent2.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

	}
    // ============================ setupGrid3_2 ==============================
	void setupGrid3_2(JPanel panel1) { //operation
		JPanel panel=new JPanel();
		panel.setLayout(null);
		panel.setBorder(border);
		panel1.add(panel);

		JLabel label = new JLabel("Invoke Active Agents    ");
		label.setBounds(50,10,200,20);
		panel.add(label);

		// Seven buttons stacked 20 pixels apart from y=30, so the last one ends at y=170.
		int y=30;
		for(int i=0;i<ab.length;i++) {
			ab[i]=new JButton(abName[i]);
			ab[i].setBounds(30,y,150,20);
			panel.add(ab[i]);
			ab[i].addActionListener(new aAgentHandler());
			y+=20;
		}
	}
    // ============================ setupGrid3_3 ==============================
	void setupGrid3_3(JPanel panel1) { //Chat


		JPanel panel=new JPanel(new FlowLayout());
		panel.setBorder(border);
		panel1.add(panel);

					panel.add(new JLabel("Chat                                                       "));
		panel.add(new JLabel("to"));
		panel.add(mem);
		panel.add(new JLabel("Message                                             "));
		panel.add(new JScrollPane(message));
		panel.add(b3);
		panel.add(b4);
		// One Chat handler serves both buttons and dispatches by source.
		b3.addActionListener(new Chat());
		b4.addActionListener(new Chat());
	}
    // ============================ register() ================================
	private void register() { //register at network	

		try{
			man=getManager(); //connect manager plug
                        if(man==null) {return;}

			setManager(man); //set manager's address

				killAllActiveAgent(); //kill all agent on domain
			new RegisterDomain(man,domainName).register(); //register domain at network

			getDomain(); //get domain plug

			Calendar now=Calendar.getInstance();
			System.out.println("Server is connected at "+now.getTime());

		} catch(Exception ex) { System.out.println("feil"); }

	}

  /**
   * Runs ManHandler on a new thread and joins it, so the caller blocks until the lookup ends. Any
   * exception, including an interrupted join, is printed and yields null.
   */
  private Plug getManager() {
        Plug mans=null;
        try{
     ManHandler mh=new ManHandler(manager);

     Thread th=new Thread(mh);
 th.start();
     th.join();
        mans=mh.getResult();
        } catch(Exception e) {System.out.println(e); }
      return mans;
    }

	/**
	 * Hands the plug to a fresh ManHandler built for the same manager address.
	 */
	private void setManager(Plug man) { //set manager's address
			new ManHandler(manager).setManager(man);

	}


    // =================== get domain plug. ===================================
	private void getDomain() { //get domain plug.
	// The domain name is inserted into the query as typed, e.g. domain d1 gives (ask-for-element
	// :content (domain/d1)).
	String query="(ask-for-element :content (domain/"+domainName+"))";
		dom=(Service)new SenderFacility().send(man,query,null);
	}
    private void buildSearchList(String agents) {
         // Null or empty input leaves the index unchanged. A string ending in a newline yields no
         // empty last entry, because split drops trailing empty strings; for example a\nb\n gives
         // two entries.
         if (agents==null || agents.equals("")) return ;
         // Each line is one agent entry passed to CreateObj.createObject; its getServices() is a
         // comma list, and one node is inserted per service, e.g. services print,scan add two
         // nodes for that line. Every entry of the given string is inserted, so the caller passes
         // only entries not indexed yet.
         String[] list = agents.split("\n");
         for (int x=0;x<list.length; x++) {
             // There is no try here, so an entry that CreateObj cannot turn into an Agent throws
             // out to the caller, either the constructor or registerAgent.
             Agent agent = (Agent)CreateObj.createObject(list[x]);
             String[] lst = agent.getServices().split(",");
             for (int i=0; i<lst.length; i++) {
                  // Each element keeps the service name, the whole entry line and this domain's
                  // name; search later renders it joined with " : ".
                  serviceElement selement = new serviceElement(lst[i],list[x],domainName);
                  serviceLs.insert(new serviceNode(selement));
             }
         }
    }
	
    // ============================= start =====================================
	private void start() {
		org.start();       //start ogranization information
         updateList(activeAgent); //get active agent list
         setDomainList();         //get domain list to organization

	}
    // ============================= stop =====================================
	private void stop() {

		org.interrupt(); //interrupt organization thread
		org=null;

	}

    // ======================= initList ====================================
 private void initList(JList list) { //initiate list model

		list.setModel(new DefaultListModel());

	}
   //======================================================================
   //                          updateList
   //======================================================================
   private void updateList(JList list) { //update list
		try{
			DefaultListModel model=(DefaultListModel)list.getModel();
				model.removeAllElements(); //remove elements
				String query="(ask-for-information :content (agents))"; 
				String data=(String)new SenderFacility().send(man,query,null);
	setActiveAgentList(model,data);
		list.setSelectedIndex(0); //set selected index
		list.repaint(); //repaint the list

		} catch(Exception ex) {  }
	}
    // =====================================================================
	private void setActiveAgentList(DefaultListModel model,String data) {
 StringTokenizer st=new StringTokenizer(data,"\n");
			while(st.hasMoreTokens() == true) {
				String agent=st.nextToken(); //get agent name
				model.addElement(agent); //add element
			}
	}

  /**
   * Asks the domain service for its agents and sends one killAgent message per line, e.g.
   * (killAgent :sender (d1:a1)). A null reply returns at once and any exception ends the loop
   * silently.
   */
  private void killAllActiveAgent() {
  try {   
   String query="(ask-for-information :content (agents))"; 
   String data=(String)new SenderFacility().send(dom,query,null);
      if (data==null) return ;
		StringTokenizer st=new StringTokenizer(data,"\n");
         while(st.hasMoreTokens() == true) {
              String agentName=st.nextToken(); //get agent
              String msg="(killAgent :sender (" + agentName +"))";
          new SenderFacility().send(dom,msg,null); //kill agent
         }
    } catch(Exception ex) {}
  }

    /**
     * The own domain is answered from domainAgents; any other domain is asked through the manager
     * with a :receiver field. An empty answer becomes null, so updateDomainInfo leaves agentLst
     * unchanged.
     */
    private String getDomainInfo(String dname) {
    String data="";
     String query="";
    if (domainName.equals(dname)) {
        data=domainAgents;
    }  else {
      query="(ask-for-information :receiver "+dname +" :content (domain))";
           data=new SenderFacility().send(man,query,null).toString();
     }
     if (data.equals("")) data=null;
     return data;

    }

   /**
    * Null means there is nothing to show: the current list contents stay in place.
    */
   private void updateDomainInfo(String data) {
           if (data==null) return;
		DefaultListModel model=(DefaultListModel)agentLst.getModel();
       			model.removeAllElements(); //remove elements
				setActiveAgentList(model,data);
		agentLst.setSelectedIndex(0); //set selected index
		agentLst.repaint(); //repaint the list
		

	}
    /**
     * Reads the location field again. For the own domain the name is turned into an Agent and its
     * description is returned; otherwise the manager is asked for agent/name/d at that domain.
     */
    private String getAgentInfo(String aname) {
           String query,data;
           locationDomain=locDomain.getText().trim();
             data="";
            if (domainName.equals(locationDomain)) {
             data=((Agent)CreateObj.createObject(aname)).getDescription();
            }  else {
                    query="(ask-for-information :receiver "+locationDomain +" :content (agent/"+aname+"/d))";
                   data=new SenderFacility().send(man,query,null).toString();
            }
           return data;

    }


	
    /**
     * The own domain reads serviceInfo locally; other domains are asked through the manager.
     * Either answer is split on commas, so print,scan gives {print, scan}, and an empty answer
     * gives {""}, which still has an element at index 0.
     */
    private String[] getServices(String dname,String aname) {
           String[] list=null;
           String query;
           if (dname.equals(domainName)) {
            serviceInfo si=new serviceInfo(aname);
             String description=si.getInfo();
                list=description.split(",");
            }  else {
                query="(ask-for-information :receiver "+dname +" :content (services/"+aname+"/d))";
                String data=new SenderFacility().send(man,query,null).toString();
                list=data.split(",");
            }
                   return list;

    }


   /**
    * Looks up the local index only and renders each matching serviceElement with " : " as the
    * separator.
    */
   public Vector search(String sname) {
           Vector list, names;
           list= serviceLs.search(sname);
           names=new Vector();
           for (int i=0; i<list.size(); i++) {
              serviceElement se = (serviceElement) list.elementAt(i);
              names.add(se.toString(" : "));
            }
            return names;
   }
   
    /**
     * A null reply leaves dx and domList unchanged; otherwise both are replaced, with one domList
     * entry per line.
     */
    public synchronized void setDomainList() {
            String query="(ask-for-information :content (domains))"; 
            String domains=(String)new SenderFacility().send(man,query,null); //domain list
            if (domains==null) return;
            dx.setText(domains); //display domain list
        domList=domains.split("\n");

    }
    /**
     * Appends one line to the result area and swallows any exception.
     */
    public void displayMessage(String msg) {

        try {
            result.append(msg +"\n");
        }
        catch(Exception e) { }     
     }
   /**
    * Performs the same steps as updateList for activeAgent; it is called from the constructor and
    * from the getActiveAgentList utility.
    */
   public void setList() {
    try {
   				DefaultListModel model=(DefaultListModel)activeAgent.getModel();
				model.removeAllElements(); //remove elements
				String query="(ask-for-information :content (agents))"; 
				String data=(String)new SenderFacility().send(man,query,null);
	   setActiveAgentList(model,data);
		activeAgent.setSelectedIndex(0); //set selected index
		activeAgent.repaint(); //repaint the list

		} catch(Exception ex) {  }

   }
    //======================= CloseWindow ============================
	class CloseWindow extends WindowAdapter { //close window

		@Override
		public void windowClosing(WindowEvent we) {
			try{
					killAllActiveAgent(); //kill all agents
					new RegisterDomain(man,domainName).deregister(); //deregister domain from network
                                        http.kill();  //kill http server
					stop(); //stop organization
			}catch(Exception ex) {
                         http.kill();
                         }
			System.exit(0);
		}
	}
   //======================== Launching =============================
	class Launching implements ActionListener { //launching agent


		@Override
		public void actionPerformed(ActionEvent event) {
			// Cancel in chooseDomain yields "", which clears the field and then triggers a lookup
			// for that empty name.
			if(event.getSource() == locdom) { //location domain list
				locationDomain=chooseDomain(); //select location domain
				locDomain.setText(locationDomain); //display location domain
				String data=getDomainInfo(locationDomain);

				updateDomainInfo(data); //update domain information
			}
			else if(event.getSource() == dlist) { //running domain list
				runningDomain=chooseDomain();
				runDomain.setText(runningDomain);
			}
			else if(event.getSource() == slist) { //sevice list
				currentService=chooseService(); //select service 
				serviceName.setText(currentService);
			}
			else if(event.getSource() == clear) { //clear 
				result.setText("");
				locDomain.setText("");
				serviceName.setText(""); agentName.setText("");
			}
			else if(event.getSource() == aSearch) { //service search
                            // The term is lowercased, the local index is searched first, and then
                            // each other domain in domList is asked through the manager, with a
                            // Vector of strings expected back.
                            currentService=serviceName.getText().trim().toLowerCase();
                           Vector list=search(currentService);
                           for (int i=0; i<list.size(); i++) {
                          result.append((String)list.elementAt(i)+"\n"); }
                          for (int i=0; i<domList.length; i++ )   {
                                // The own domain is skipped because the local index has already
                                // answered for it.
                                if (!domainName.equals(domList[i])) {                         
                                    String msg="(ask-for-services :receiver "+domList[i]+" :content ("+currentService+"))";
                                 Vector data=(Vector)new SenderFacility().send(man,msg,null); 
                                   for (int j=0; j<data.size(); j++ )   {
                                      result.append((String)data.elementAt(j)+"\n"); }

                                }
                         }  

			}
			else if(event.getSource() == aInfo) { //agent info
				locationDomain=locDomain.getText().trim();
				currentAgent=agentName.getText().trim();
                                result.append(currentAgent+": "+getAgentInfo(currentAgent)+"\n");

			}
			else if(event.getSource() == aRegister) { //register agent
				registerAgent();
			}
			else if(event.getSource() == b1) { //run agent service
				locationDomain=locDomain.getText().trim();
				runningDomain=runDomain.getText().trim();
				currentAgent=agentName.getText().trim();
				currentService=serviceName.getText().trim();
      param=parameter.getText().trim();
                            // Only the service name is required; empty agent, domain or parameter
                            // values are passed to ServiceFacility as they are.
                            if (currentService.equals("")) {
                             result.append("service name is not specified!\n");
                            return;
                            }
			// The argument order is own domain, location domain, service, agent, running domain;
			// the answer is appended using its toString.
			result.append(new ServiceFacility(domainName,locationDomain,
				currentService,currentAgent,
				runningDomain).getService(man,param).toString()+"\n");
			}
			else if(event.getSource() == b2) { //launching agent
				locationDomain=locDomain.getText().trim();
				runningDomain=runDomain.getText().trim();
				currentAgent=agentName.getText().trim();
				currentService=serviceName.getText().trim();
                                try{
                                    
			// Any failure of the launch is swallowed without a message in the result area.
			new LauncherFacility(man,domainName,locationDomain,runningDomain,currentAgent).launch();

			activeAgent.setSelectedIndex(0); //set selected index
                                } catch(Exception ex) {
                                  }
			}

		}
		// ==================choose domain ==========================
		private String chooseDomain() { //choose domain
		String domain="";
			JPanel panel=new JPanel(); //panel
			// initList replaces the model built from the array, so the loop below copies the
			// entries in again.
			JList list=new JList(domList); //list
			list.setVisibleRowCount(5);
			list.setFixedCellWidth(180);
			initList(list);
			list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		DefaultListModel model=(DefaultListModel)list.getModel();
			for(int i=0;i<domList.length;i++) {
				model.addElement(domList[i]);
			}
			panel.add(new JScrollPane(list));

                 JOptionPane jp=new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, 
		 JOptionPane.OK_CANCEL_OPTION);        

                 JDialog dialog=jp.createDialog(DomAdmFrame.this,"choose Domain");
                 // createDialog returns a modal dialog, so this call blocks until the user closes
                 // it, and only then is getValue read.
                 dialog.setVisible(true); 
		   String result=jp.getValue().toString();
		   // getValue holds the pressed button as an Integer.
		   if(result.equals(String.valueOf(JOptionPane.CANCEL_OPTION))) { return ""; }

			domain=(String)list.getSelectedValue();
			return domain;
		}

		// ==================choose service ==========================
		String chooseService() { //choose service
		String service="";
		JPanel panel=new JPanel(); //panel
		JList list=new JList(serList); //list
		list.setVisibleRowCount(5);
		list.setFixedCellWidth(180);
		initList(list);
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		DefaultListModel model=(DefaultListModel)list.getModel();
		for(int i=0;i<serList.length;i++) {
				model.addElement(serList[i]);
			}
			panel.add(new JScrollPane(list));
                 JOptionPane jp=new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, 
		 JOptionPane.OK_CANCEL_OPTION);        

                 JDialog dialog=jp.createDialog(DomAdmFrame.this,"choose service");
                 dialog.setVisible(true);
		   String result=jp.getValue().toString();
		   if(result.equals(String.valueOf(JOptionPane.CANCEL_OPTION))) { return ""; }

			service=(String)list.getSelectedValue();
			return service;
		}

     //======================= register agent ==================
     public void registerAgent() {
          // Cancel returns null and stops here. An empty name is still appended as an empty line,
          // and buildSearchList then ignores it.
          String agentName=JOptionPane.showInputDialog("Agent Name: "); //get agent name
		if(agentName == null) { return; }
// Appends the typed name as a line of its own, rewrites agents.dat with the whole string and
// indexes the new entry only.
domainAgents=domainAgents+agentName+"\n"; // update domain agents
                FileHandler.writeFile("agents.dat",domainAgents); // write to file
                   // Only the typed name is indexed, so it must be an entry that CreateObj
                   // accepts.
                   buildSearchList(agentName);   

    }
	}
   //============================ aAgentHandler ==========================
	class aAgentHandler implements ActionListener { //active agent handler


		@Override
		public void actionPerformed(ActionEvent event) {
			if(event.getSource() == ab[0]) { //run agent
				runAgent();
			}
			else if(event.getSource() == ab[1]) { //move agent
				moveAgent();
			}
			else if(event.getSource() == ab[2]) { //clone agent
				cloneAgent();
			}
			else if(event.getSource() == ab[3]) { //kill agent
				killAgent();
			}
			else if(event.getSource() == ab[4]) { //agent messaging
				agentMessaging();
			}
			else if(event.getSource() == ab[5]) { //read messages
				result.append(readMessages(selectedAgent)+"\n");
			}
			else if(event.getSource() == ab[6]) { //agent utility
				getUtility();
			}
		}

		/**
		 * Asks the manager for selectedAgent's services as a comma list; for example a,b fills the
		 * combo with a and b. Following the argument order used by Run, selectedAgent takes the
		 * location position and the literal agent takes the agent-name position.
		 */
		private void runAgent() { //run agent service
		String query="(ask-for-agent-services"+" :content ("+selectedAgent+"))";

			String data=(String)new SenderFacility().send(man,query,null);
			String[] serv=data.split(",");
			//put services in the string array.

			JPanel panel=new JPanel();
		panel.setLayout(new GridLayout(2,1)); //panel

			JPanel panel1=new JPanel();
			panel.add(panel1);
			panel1.add(new JLabel("service:       "));
			JComboBox serviceCombo=new JComboBox(serv); 
			panel1.add(serviceCombo);

			JPanel panel2=new JPanel();
			panel.add(panel2);
			panel2.add(new JLabel("parameter: "));
			JTextField param=new JTextField(10);
			panel2.add(param);
                JOptionPane jp=new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, 
		 JOptionPane.OK_CANCEL_OPTION);        

                 JDialog dialog=jp.createDialog(DomAdmFrame.this,"ask-for-service");
                 dialog.setVisible(true);

			String para=param.getText().trim(); //parameter
			String service=(String)serviceCombo.getSelectedItem(); // selected service
			//if input is cancel, return.
			//if service name is not specified, return.
			String res=jp.getValue().toString();
			// Cancel and an empty service both end here with the same notice.
			if(res.equals(String.valueOf(JOptionPane.CANCEL_OPTION)) || service.equals("")) { //input is cancel
				result.append("service name must be specified!\n");
				return;
			}

			try{ //ask-for-service run service
				result.append(new ServiceFacility(domainName,selectedAgent,service,"agent",domainName).getService(man,para).toString()+"\n");

			} catch(Exception ex) {  }
		}

		/**
		 * The domain is the text before the first colon, e.g. d1:a1 gives d1. With no colon,
		 * substring throws, the exception is caught, and nothing happens.
		 */
		private void moveAgent() { //move agent to other domain
			try{
			String receiver=JOptionPane.showInputDialog("To: "); //get receiver name
			if(receiver == null) { return; }
			int stidx=selectedAgent.indexOf(':');
			String dom=selectedAgent.substring(0,stidx); //receiver domain name

			if(dom.equals(receiver)){ result.append("The destination is the same as the local domain\n"); }
			else{
				new MoverFacility(man,domainName,selectedAgent,receiver);
				activeAgent.setSelectedIndex(0);
			}
			}catch(Exception ex) { }
		}

		/**
		 * The clone target is the agent's own domain, taken from the text before its colon.
		 */
		private void cloneAgent() { //clone agent
			try{
			int stidx=selectedAgent.indexOf(':');
			String dom=selectedAgent.substring(0,stidx); //agent's domain

		new ClonerFacility(man,domainName,selectedAgent,dom); //clone

			activeAgent.setSelectedIndex(0);
			}catch(Exception ex) { }
		}

		/**
		 * Only agents whose domain prefix equals this domain are killed, and the kill message goes
		 * to dom, not to the manager.
		 */
		private void killAgent() { //kill agent
			try{
			int stidx=selectedAgent.indexOf(':');
			String agentDomain=selectedAgent.substring(0,stidx);
			if(!agentDomain.equals(domainName)){
				result.append("You cannot kill an agent at another domain\n");
			}
			else{
		String msg="(killAgent :sender ("+selectedAgent+"))";
		new SenderFacility().send(dom,msg,null); //kill agent
				activeAgent.setSelectedIndex(0);
			}
			}catch(Exception ex) { }
		}

		/**
		 * Cancel in either dialog stops the send. A null selection in choiceAgent throws on
		 * equals, and the exception is swallowed.
		 */
		private void agentMessaging() { //send message to agent
			try{
				String receiver=choiceAgent();
				if(receiver.equals("")) { return; }

				Message mes=msgEditor(receiver); //message Editor
					if(mes != null) { new SenderFacility().send(man,mes); }
			}catch(Exception ex) { }
		}

		/**
		 * Maps each utility name to an action. performSql and noticeBook call the performService
		 * service on the named agent, with the manager address in the location position.
		 */
		private void getUtility() { //agent utility
			try{
					String uMsg=utility();
					if(uMsg.equals("getActiveAgentList")) {
						setList();
					}
					else if(uMsg.equals("performSql")) {
						 result.append(new ServiceFacility(domainName, manager,"performService","databaseAgent",domainName).getService(man).toString());
				}
					else if(uMsg.equals("noticeBook")) {
					new ServiceFacility(domainName,manager,"performService","noticeAgent",domainName).getService(man,"notice.dat");	
					} else if(uMsg.equals("calendar")) {
            new ServiceFacility(domainName, manager,"performService","calendarAgent",domainName).getService(man);
			
					}
			}catch(Exception ex) {
			}
		}

		//=================== choiceAgent ===========================
		private String choiceAgent() { //choose agent
		String agent="";
            JPanel panel=new JPanel(); //panel
                        updateList(activeAgent2);
                panel.add(new JScrollPane(activeAgent2));
                 JOptionPane jp=new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, 
		 JOptionPane.OK_CANCEL_OPTION);        

                 JDialog dialog=jp.createDialog(DomAdmFrame.this,"send to");
                 dialog.setVisible(true); 
		   String res=jp.getValue().toString();
		   if(res.equals(String.valueOf(JOptionPane.CANCEL_OPTION))) { return ""; }

                agent=(String)activeAgent2.getSelectedValue();
			return agent;
		}

		//===================== msgEditor =========================
		private Message msgEditor(String to) { //message editor
			JPanel panel=new JPanel(); //panel
			panel.setLayout(new GridLayout(6,1));
			JPanel panel1=new JPanel();
			panel.add(panel1);
			panel1.add(new JLabel("performative:    "));
			JComboBox performative=new JComboBox(Message.performatives);
			panel1.add(performative);
			JPanel panel2=new JPanel();
			panel.add(panel2);
			panel2.add(new JLabel("sender: "));
			JTextField sender=new JTextField(30);
			panel2.add(sender);
			sender.setEditable(false);
			sender.setText(selectedAgent);
			JPanel panel3=new JPanel();
			panel.add(panel3);
			panel3.add(new JLabel("receiver:"));
			JTextField receiver=new JTextField(30);
			panel3.add(receiver);
			receiver.setEditable(false);
			receiver.setText(to);
			JPanel panel4=new JPanel();
			panel.add(panel4);
			panel4.add(new JLabel("in-reply-to:  "));
			JTextField inReplyTo=new JTextField(10);
			panel4.add(inReplyTo);
			panel4.add(new JLabel("     reply-with:  "));
			JTextField replyWith=new JTextField(10);
			panel4.add(replyWith);
			JPanel panel5=new JPanel();
			panel.add(panel5);
			panel5.add(new JLabel("Content: "));
			JTextField content=new JTextField(30);
			panel5.add(content);
			JPanel panel6=new JPanel();
			panel.add(panel6);
			panel6.add(new JLabel("Language:       "));
			JComboBox language=new JComboBox(Message.languages);
			panel6.add(language);
			panel6.add(new JLabel("      Ontology:       "));
			JComboBox ontology=new JComboBox(Message.ontologies);
			panel6.add(ontology);

                 JOptionPane jp=new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, 
		 JOptionPane.OK_CANCEL_OPTION);        

                 JDialog dialog=jp.createDialog(DomAdmFrame.this,"send message");
                 dialog.setVisible(true);
		   String res=jp.getValue().toString();
				if(res.equals(String.valueOf(JOptionPane.CANCEL_OPTION)))   {
				return null;
			}

			Message msg=new Message();

			msg.setPerformative((String)performative.getSelectedItem());
			msg.setSender(sender.getText().trim());
			msg.setReceiver(receiver.getText().trim());

			String irply=inReplyTo.getText().trim();
			if(!irply.equals("")) {
				msg.setInReplyTo(irply); //in-reply-to
			}

			String rwith=replyWith.getText().trim();
			if(!rwith.equals("")) {
				msg.setReplyWith(rwith); //reply-with
			}

            currentService=serviceName.getText().trim();
                         msg.setContent(currentService + "/agent/domain");

			msg.setLanguage((String)language.getSelectedItem()); //language
			msg.setOntology((String)ontology.getSelectedItem()); // ontology
			msg.setData(content.getText().trim());
			return msg;
		}
        //=================== utility =============================
        private String utility() { //agent utility
        String ans="";

			JPanel panel=new JPanel(); //panel
			String[] ut={"getActiveAgentList","performSql","noticeBook"};
			JList list=new JList(ut); //list
			list.setVisibleRowCount(5);
			list.setFixedCellWidth(180);

			list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

			panel.add(new JScrollPane(list));
		 JOptionPane jp=new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, 
		 JOptionPane.OK_CANCEL_OPTION);        

                 JDialog dialog=jp.createDialog(DomAdmFrame.this,"agent utilities");
                 dialog.setVisible(true);

		   String result=jp.getValue().toString();

			if(result.equals(String.valueOf(JOptionPane.CANCEL_OPTION))) {
				return "";
			}

			ans=(String)list.getSelectedValue();
			return ans;
   }


			/**
			 * Cancel at the id prompt returns a fixed notice, and any failure in readMessage
			 * returns the default text instead.
			 */
			private String readMessages(String agentName) { //read messages from agent
			String messageInfo="failed to read the message";
			try{
				String id=JOptionPane.showInputDialog("in-reply-to: ");
				if(id == null) { return "There is no id for message"; }

				messageInfo=dom.readMessage(agentName,id);
			}catch(Exception ex) { }
			return messageInfo;
		}
	}
      //===================== ListHandler =======================
	class ListHandler implements ListSelectionListener { //agent list handler


		@Override
		public void  valueChanged(ListSelectionEvent event) {
			// Fires also when updateList selects index 0, so selectedAgent follows each refresh.
			selectedAgent=(String)activeAgent.getSelectedValue();
		}
	}
    //================== agentListHandler ==================================
	class agentListHandler implements ListSelectionListener { //agent list handler


		@Override
		public void valueChanged(ListSelectionEvent event) {
			// Clearing the model gives a null selection, which empties the agent field before the
			// early return.
			currentAgent=(String)agentLst.getSelectedValue();
			agentName.setText(currentAgent);
			if(currentAgent==null){ return; }
                     // The services are looked up in locationDomain as it was last set by the
                     // locDomain button, Info or Run, not from the field text.
                     serList=getServices(locationDomain, currentAgent);
				currentService=serList[0].trim();
                                serviceName.setText(currentService);

		}
	}
   //========================== Chat ======================
	class Chat implements ActionListener { //chat handler
		@Override
		public void actionPerformed(ActionEvent e) { 
                   String msg;
                 if (e.getSource() == b4) {
                    message.setText("");
             }
                    else if (e.getSource() == b3) {
                   // For example, domain d1, recipient d2 and text hi give (messaging :sender d1
                   // :receiver (d2) :content (hi)); the message text is not trimmed.
                   msg = "(messaging :sender "+domainName+" :receiver (";
                   String address=mem.getText().trim();
                    msg=msg+address+") :content ("+message.getText()+"))";
                          new SenderFacility().send(man,msg,null);
                          // The sent text is echoed locally whatever the send returned.
                          result.append(domainName+": "+message.getText()+"\n");

                  }
               }
      }

	/**
	 * Writes tx once at start and again after each one-second sleep, once man.isAlive() returns
	 * without throwing.
	 */
	class orgInfo extends Thread { //organization thread
		@Override
		public void run() { 
			SimpleDateFormat formatter=new SimpleDateFormat("HH:mm:ss"); //time format
			tx.setText(manager+" "+formatter.format(new Date()));
			while(true) { 
				try {
					sleep(1000); 
					// The return value is not used; only a throw matters, because it sends control
					// to the catch.
					man.isAlive();

					tx.setText(manager+" "+formatter.format(new Date()));

				} catch(Exception ex) {
					// stop() interrupts the sleep when the window closes: the thread ends there.
					if(ex instanceof InterruptedException) { return; }
					// Any other failure, including a null man, is treated as a lost server and
					// triggers a fresh register().
					System.out.println("server is down. Please wait .."); 
					// register runs on this thread and the loop goes on, so while the manager
					// stays unreachable, each pass retries about once a second.
					register(); 
				} 
			} 
		} 
	} 

}
