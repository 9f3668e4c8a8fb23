/*
 * Builds an undecorated, draggable Swing window of buttons that serves as the Linux console's
 * control tray for the monitor. Button handlers delegate to a LinuxTrayModel, save switches
 * through Config, or send short text commands over UDP to localhost. Status arrives through
 * refreshTrayImg and refreshMonitorNumber, which compare fresh values with cached flags from
 * UpsTray, so icons and buttons change only on a transition. A shared instance comes from
 * getInstance, and every window move passes through an overridden setLocation that can keep the
 * window on screen.
 */
package cn.com.selberel.console.linux;

import cn.com.selberel.cmd.Cmd;
import cn.com.selberel.console.UpsTray;
import cn.com.selberel.console.UpsTrayThread;
import cn.com.selberel.console.mac.MacMonitorConsole;
import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.voltronicpower.communicate.UdpClient;
import cn.com.selberel.softeutil.Config;
import cn.com.voltronicpower.configure.SystemEnv;
import cn.com.voltronicpower.constants.MyConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class LinuxMonitorTray extends UpsTray implements MouseMotionListener,MouseListener,ActionListener
{

  private static final long serialVersionUID = 970574584469690071L;
  private JButton startMonitor_Bt;
  private JButton stopMonitor_Bt;
  private JButton config_Bt;
  private JButton testMode_Bt;
  private JButton log_Bt;
  private JButton online_Bt;
  private JButton manually_Bt;
  private JButton openMonitor_Bt;
  private JButton snmpManager_Bt;
  private JButton snmpEnable_Bt;
  private JButton snmpTimeServer_Bt;
  private JButton exit_Bt;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JPanel jPanel2;
  /**
   * Offset of the mouse inside the window at the moment of the press, recorded by mousePressed and
   * used by mouseDragged to keep the grab point under the cursor.
   */
  private int x = 0;
  private int y = 0;
  private Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
  /**
   * True only between a press that was allowed to start a drag and the following release.
   */
  private boolean drag=false;
  private boolean isDrag = true;//是否可以拖动
  /**
   * Read only by setLocation, where it switches the clamp to the screen edges on or off.
   */
  private boolean automaticLocate=true;//是否自动判断位置
  private Color bgColor = new Color(18, 134, 255);
  private Color bgColor1 =Color.white;
  private Font font12 = new Font(null,Font.PLAIN,12);
  
  
  private ImageIcon monitorDown = new ImageIcon(MyConstants.getMonitorDown());
  private ImageIcon appMonitor = new ImageIcon(MyConstants.getAppMonitor());
  private ImageIcon appNone = new ImageIcon(MyConstants.getAppNone());
  private ImageIcon emv_logo = new ImageIcon(MyConstants.getPicPath("emv_logo.png"));
  
  private boolean isEnableSNMP = false;  //snmp
  private boolean isTimeServer = false;  //snmp time server
  private LinuxTrayModel trayModel = null;
  private boolean isTestMode = false;//debug mode
  
  /**
   * Cleared the first time refreshTrayImg sees the monitor running, so the Exit button is enabled
   * once and never re-enabled by later refreshes.
   */
  private boolean isFirst = true;
  /**
   * initComponents runs first because it calls pack(), and the setBounds below then replaces the
   * packed size with a fixed width of 158 and the chosen height. Button listeners read trayModel
   * only when clicked, so they use the model assigned at the end of this constructor.
   */
  public LinuxMonitorTray(){
    super();
    initComponents();
    int height = 174;
    // The height grows with the extra SNMP rows and with the customized branding. For example,
    // with USE_SNMP set and no matching customization, the height is 234.
    if(MyConstants.USE_SNMP){
      if("Leonics".equals(MyConstants.Customized)){
        height = 240;
      }else{
        height = 234;
      }
    }else{
      if("Leonics".equals(MyConstants.Customized)){
        height = 180;
      }else{
        height = 174;
      }
    }
    this.setTitle(Config.getString("viewpowername"));
    // Places the window 250 px from the right edge and 280 px from the bottom edge of the default
    // screen.
    this.setBounds((int)(screenSize.getWidth()-250), (int)(screenSize.getHeight()-280), 158, height);
    this.setBackground(bgColor);
    this.addMouseMotionListener(this);
    this.addMouseListener(this);
    this.setVisible(true);
   
    trayModel = new LinuxTrayModel();
    
  }
  
  private static UpsTray consoleTray;
  private static Integer lock = 1;
  /**
   * Creates the tray on the first call while holding the static lock, so concurrent callers share
   * one window. Every later call returns that same instance.
   */
  public static UpsTray getInstance(){
    synchronized(lock){
      
      if(consoleTray == null){
        consoleTray = new LinuxMonitorTray();
        consoleTray.setVisible(true);
      }
    }
    return consoleTray;
  }
  

  private void initComponents(){
    jPanel1 = new JPanel();
    startMonitor_Bt = new JButton();
    stopMonitor_Bt = new JButton();
    config_Bt = new JButton();
    testMode_Bt = new JButton();
    log_Bt = new JButton();
    online_Bt = new JButton();
    manually_Bt = new JButton();
    openMonitor_Bt = new JButton();
    snmpManager_Bt = new JButton();
    snmpEnable_Bt = new JButton();
    snmpTimeServer_Bt = new JButton();
    exit_Bt = new JButton();
    jPanel2 = new JPanel();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    
    startMonitor_Bt.setText("Start Monitor");
    startMonitor_Bt.setEnabled(false);
    startMonitor_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        trayModel.startMonitor("");
      }
      
    });
    stopMonitor_Bt.setText("Stop Monitor");
    stopMonitor_Bt.setEnabled(false);
    stopMonitor_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        trayModel.stopMonitor("");        
      }
      
    });
    config_Bt.setText("Configuration");
    config_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        trayModel.configuration();        
      }
      
    });
    testMode_Bt.setText("Debug Mode");
    testMode_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        // The mode is taken from the button's own text: plain text means debug is off and is being
        // switched on, and text with the √ prefix means it is being switched off.
        if(testMode_Bt.getText().equalsIgnoreCase("Debug Mode")){
          isTestMode = true;
        }else{
          isTestMode = false;
        }
        if(isTestMode){
          testMode_Bt.setText("\u221a Debug Mode");
          SystemTrayUDPClient client = null;
          try {
            // Each toggle opens a fresh client to localhost port 51222, sends TEST_MODE#true or
            // TEST_MODE#false, and closes it in finally. An IOException is only printed, so the
            // label can change even when the message fails.
            client = new SystemTrayUDPClient("localhost",51222);
            String testMode = "TEST_MODE#true";
            client.send(testMode.getBytes());
          }
          catch (IOException e1) {
            e1.printStackTrace();
          }finally{
            if(client!=null){
              client.close();
            }
          }
        }else{
          testMode_Bt.setText("Debug Mode");
          SystemTrayUDPClient client = null;
          try {
            client = new SystemTrayUDPClient("localhost",51222);
            String testMode = "TEST_MODE#false";
            client.send(testMode.getBytes());
          }
          catch (IOException e1) {
            e1.printStackTrace();
          }finally{
            if(client!=null){
              client.close();
            }
          }
        }
      }
      
    });
    log_Bt.setText("Logs");
    log_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        // Resolves to user.dir/log/testlog with a trailing separator. openFile creates the
        // directory if it is missing.
        String path = System.getProperty("user.dir") + File.separator + "log" + File.separator + "testlog";
        openFile(path + File.separator);
      }
      
    });
    online_Bt.setText("Online Upgrade");
    online_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        trayModel.onlineUpgrade();        
      }
      
    });
    
    manually_Bt.setText("Manually Upgrade");
    manually_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        trayModel.manuallyUpgrade();        
      }
      
    });
    
    openMonitor_Bt.setText("Open Monitor");
    openMonitor_Bt.setEnabled(false);
    openMonitor_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        trayModel.openUrl();        
      }
      
    });
    
    snmpManager_Bt.setText("SNMP Manager");
    snmpManager_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent arg0) {
      }
      
    });
    
    
    // The initial SNMP state comes from the saved showNetSNMP property. The manager and
    // time-server buttons are usable only while it is true.
    boolean snmpC = Config.getBoolean("showNetSNMP");
    if(snmpC){
      isEnableSNMP = true;
    }else{
      isEnableSNMP = false;
    }
    snmpManager_Bt.setEnabled(isEnableSNMP);
    snmpTimeServer_Bt.setEnabled(isEnableSNMP);
    if(isEnableSNMP){
      snmpEnable_Bt.setText("\u221a Enable SNMP");
    }else{
      snmpEnable_Bt.setText("Enable SNMP");
    }
    snmpEnable_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        // Each click flips the state, saves it through Config, updates the dependent buttons and
        // label, and then sends updateVIEWPOWER on enable or closeAllSNMP on disable to port
        // 51222.
        if(!isEnableSNMP){
          Config.updateProperty("showNetSNMP", "true");
          snmpManager_Bt.setEnabled(true);
          snmpTimeServer_Bt.setEnabled(true);
          isEnableSNMP = true;
          snmpEnable_Bt.setText("\u221a Enable SNMP");
          sendUdpForProperties("updateVIEWPOWER");
        }else{
          Config.updateProperty("showNetSNMP", "false");
          snmpManager_Bt.setEnabled(false);
          snmpTimeServer_Bt.setEnabled(false);
          isEnableSNMP = false;
          snmpEnable_Bt.setText("Enable SNMP");
          sendUdpForProperties("closeAllSNMP");
        }
      }
      
    });
    
    // The time-server switch is only saved to the issnmptimeserver property and mirrored in the
    // label. Unlike the SNMP switch, it sends no UDP message.
    boolean ts = Config.getBoolean("issnmptimeserver");
    if(ts){
      isTimeServer = true;
    }else{
      isTimeServer = false;
    }
    if(isTimeServer){
      snmpTimeServer_Bt.setText("\u221a SNMP Time Server");
    }else{
      snmpTimeServer_Bt.setText("SNMP Time Server");
    }
    snmpTimeServer_Bt.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent arg0) {
        if(!isTimeServer){
          Config.updateProperty("issnmptimeserver", "true");
          snmpTimeServer_Bt.setText("\u221a SNMP Time Server");
          isTimeServer = true;
        }else{
          Config.updateProperty("issnmptimeserver", "false");
          snmpTimeServer_Bt.setText("SNMP Time Server");
          isTimeServer = false;
        }
      }
      
    });
    exit_Bt.setText("Exit");
    exit_Bt.setEnabled(false);
    exit_Bt.addActionListener(new ActionListener(){

      @Override
      public void actionPerformed(ActionEvent e) {
        // The button is disabled first so a second click cannot repeat the shutdown. Both stopping
        // flags are set before the stop request and before CONSOLE_EXIT is sent to localhost port
        // 33654.
        exit_Bt.setEnabled(false);
        SystemEnv.stopping=true; 
        stopMonitor("exit");
        String exitMask = "CONSOLE_EXIT";
        UpsTrayThread.stopping = true;
        SystemTrayUDPClient client = new SystemTrayUDPClient("localhost",33654);
        try {
          client.send(exitMask.getBytes());
        }
        catch (IOException e1) {
          e1.printStackTrace();
        }finally{
          if(client!=null){
            client.close();
          }
        }
        
      }
      
    });
    
    // jPanel1 has a null layout, so these bounds alone decide placement: rows start every 20 px
    // and each button is 23 px tall. Without SNMP, the three SNMP buttons are still added but are
    // never given bounds, so they stay zero-sized and do not show.
    if(MyConstants.USE_SNMP){
      openMonitor_Bt.setBounds(0, 0, 158, 23);
      testMode_Bt.setBounds(0,20,158,23);
      log_Bt.setBounds(0, 40, 158, 23);
      snmpEnable_Bt.setBounds(0, 60, 158, 23);
      snmpManager_Bt.setBounds(0, 80, 158, 23);
      snmpTimeServer_Bt.setBounds(0, 100, 158, 23);
      config_Bt.setBounds(0, 120, 158, 23);
      online_Bt.setBounds(0, 140, 158, 23);
      manually_Bt.setBounds(0, 160, 158, 23);
      exit_Bt.setBounds(0, 180, 158, 23);
    }else{
      openMonitor_Bt.setBounds(0, 0, 158, 23);
      testMode_Bt.setBounds(0,20,158,23);
      log_Bt.setBounds(0, 40, 158, 23);
      
      config_Bt.setBounds(0, 60, 158, 23);
      online_Bt.setBounds(0, 80, 158, 23);
      manually_Bt.setBounds(0, 100, 158, 23);
      exit_Bt.setBounds(0, 120, 158, 23);
    }
    
    
    startMonitor_Bt.setBackground(bgColor1); 
    stopMonitor_Bt.setBackground(bgColor1);
    config_Bt.setBackground(bgColor1); 
    online_Bt.setBackground(bgColor1);
    manually_Bt.setBackground(bgColor1);
    testMode_Bt.setBackground(bgColor1);
    log_Bt.setBackground(bgColor1);
    openMonitor_Bt.setBackground(bgColor1);
    snmpManager_Bt.setBackground(bgColor1);
    snmpEnable_Bt.setBackground(bgColor1);
    snmpTimeServer_Bt.setBackground(bgColor1);
    exit_Bt.setBackground(bgColor1);
    
    startMonitor_Bt.setFont(font12);
    stopMonitor_Bt.setFont(font12);
    config_Bt.setFont(font12);
    online_Bt.setFont(font12);
    manually_Bt.setFont(font12);
    testMode_Bt.setFont(font12);
    log_Bt.setFont(font12);
    openMonitor_Bt.setFont(font12);
    exit_Bt.setFont(font12);
    
    snmpManager_Bt.setFont(font12);
    snmpEnable_Bt.setFont(font12);
    snmpTimeServer_Bt.setFont(font12);
    
    jPanel1.setLayout(null);
    jPanel1.setBackground(bgColor);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    
    jPanel2.setBackground(bgColor);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    
    jPanel1.add(config_Bt);
    jPanel1.add(testMode_Bt);
    jPanel1.add(log_Bt);
    jPanel1.add(online_Bt);
    jPanel1.add(manually_Bt);
    jPanel1.add(openMonitor_Bt);
    jPanel1.add(snmpManager_Bt);
    jPanel1.add(snmpEnable_Bt);
    jPanel1.add(snmpTimeServer_Bt);
    jPanel1.add(exit_Bt);
    this.add(jPanel1,BorderLayout.CENTER);
    
    if("Leonics".equals(MyConstants.Customized)){
      jLabel1.setIcon(emv_logo);
    }else{
      jLabel1.setText(MyConstants.VIEWPOWER_NAME);
      jLabel1.setFont(font12);
      jLabel1.setForeground(Color.white);
    }
   
    jLabel2.setIcon(monitorDown);
    jPanel2.add(jLabel1);
    jPanel2.add(jLabel2);
    
    this.add(jPanel2,BorderLayout.SOUTH);
    
    getContentPane().add(jPanel1);

      // setUndecorated must run before pack(), because pack makes the window displayable, and
      // Frame.setUndecorated throws IllegalComponentStateException once the window is displayable.
      setUndecorated(true);
      this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);

      pack();

  }


  /**
   * 返回标志位
   * 
   * @return 返回标志位 isDrag
   */
  public boolean getDragable() {
    return isDrag;
  }
  /**
   *是否需要拖动
   * 
   * @param yesOrNo -> true:需要拖动
   */
  public void setDragable(boolean yesOrNo) {
    // Both mousePressed and mouseDragged return at once while this is false, so turning it off
    // mid-drag stops the window from following the mouse.
    isDrag = yesOrNo;
  }
  
  /**
   * 返回标志位
   * 
   * @return 返回标志位 automaticLocate
   */
  public boolean getAutoLocate() {
    return  automaticLocate;
  }
  /**
   * 是否需要自动进行位置检测
   * 
   * @param bLocate:是否需要自动进行位置检测
   */
  public void setAutoLocate(boolean bLocate) {
    automaticLocate = bLocate;
  }


  public void mouseReleased(MouseEvent e) {
      drag=false;
  }
  public void mousePressed(MouseEvent e) {
    // Records the press point relative to the window. The drag state starts only when dragging is
    // allowed.
    if (!isDrag) return;
      drag=true;
      x = e.getX();
      y = e.getY();
  }
  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mouseDragged(MouseEvent e) {
    if (!isDrag) return;
      if (drag) {
          int w_x=getLocation().x;
          int w_y=getLocation().y;
          int m_x=e.getX();
          int m_y=e.getY();
          // The new position is the window origin moved by the mouse's shift from the press point.
          // For example, with a press at (10,5), the window at (100,200) and a drag event at
          // (14,9), the window moves to (104,204). Events with no shift are ignored.
          if(m_x!=x||m_y!=y){  setLocation(w_x + m_x - x,w_y + m_y - y);}
      }

  }
  public void setLocation(int x,int y) {
    // screenSize is null if this runs from the superclass constructor before field initializers
    // have run. When clamping applies on a 1920x1080 screen with a 158 px wide window, x=1850
    // becomes 1762 and y=-5 becomes 0.
    if (screenSize!=null&&automaticLocate){
      int w = this.getWidth();
      int h = this.getHeight();
      if (x<0) x=0;     if (y<0) y=0;
      if (x+w>screenSize.width)  x=screenSize.width-w;
      if (y+h>screenSize.height) y=screenSize.height-h;
    }
    super.setLocation(x,y);
  }

  public void mouseMoved(MouseEvent e) {

  }
  
  public void update(Graphics g){
      paint(g);
  }

  
  public void refreshMonitorNumber(int number){
    // The icon is swapped only when the count crosses between zero and positive, compared with the
    // cached flag. For example, if the cached flag is false and 3 arrives, the icon becomes
    // appMonitor and the flag becomes true; a following 5 changes nothing.
    if(isOldNumber()!=number>0){
      if(number>0){
        jLabel2.setIcon(appMonitor);
      }else{
        jLabel2.setIcon(appNone);
      }
      setOldNumber(number>0);
    }
  }
  
  public void refreshUpgrade(boolean online, boolean manually)
  {      
        
        online_Bt.setEnabled(online);
        manually_Bt.setEnabled(manually);
  }
  @Override
  public void addToSystemTray() {
    
  }
  @Override
  public void displayMessage(String message) {
    
  }
  @Override
  public void displayMessage(String caption, String text,
      TrayIcon.MessageType messageType) {
    // The message type is ignored, which lets stopMonitor pass null; caption and text are
    // forwarded to the tray shared with the Mac console.
    MacMonitorConsole.getMessageTray().displayMessage(caption, text);
  }
  @Override
  public void refreshTrayImg() {
    // The buttons, the status icon and Open Monitor are updated only when the running state
    // differs from the cached one. While running, each call also re-reads alwaysOnTop from Config
    // and sends getProcessorNumber to port 51222.
    boolean isRun = statusisruning();
        if (isOldRunning()!=isRun)
        {
          startMonitor_Bt.setEnabled(!isRun);
          stopMonitor_Bt.setEnabled(isRun);
              
          if (isRun)
          {
            jLabel2.setIcon(appNone);
          }
          else
          {
            jLabel2.setIcon(monitorDown);
          }
          setOldRunning(isRun);
          openMonitor_Bt.setEnabled(isRun);
        }
      
        if(isRun){
          if(isFirst){
            exit_Bt.setEnabled(true);
            isFirst = false;
          }
          SystemTrayUDPClient client = new SystemTrayUDPClient("localhost",51222);
          String alwaysOnTop = Config.getString("alwaysOnTop","false").trim();
          boolean isAlwaysOnTop = Boolean.parseBoolean(alwaysOnTop);
          if(isAlwaysOnTop){
            this.setAlwaysOnTop(true);
          }else{
            this.setAlwaysOnTop(false);
          }
          try {
              // Any exception from the send is printed, and the client is still closed in finally.
              client.send("getProcessorNumber".getBytes("UTF-8"));
          }
          catch (Exception e) {
            e.printStackTrace();
          }finally{
            if(client!=null){
              client.close();
            }
          }
         
        }
  }
  
  
  @Override
  public void actionPerformed(ActionEvent e) {    
    
  }
  
  
  @Override
  public void startMonitor(String mark){
    trayModel.startMonitor(mark);
  }
  
  @Override
  public boolean statusisruning()
  {
    // Running requires both the RMI port check and the in-app server check to report Cmd.RUNNING;
    // if either reports anything else, the result is false.
    if(Cmd.rmiportstatus() ==Cmd.RUNNING&&Cmd.serverstatusinapprun()==Cmd.RUNNING)
    {
      return true;
    }
    else
      return false;
  }
  
  private void openFile(String url) {
    try {
      File file1 = new File(url);
      if (!file1.exists()) {
        // Creates the directory and any missing parents before its permissions are changed and it
        // is opened with an external command. Any failure is only printed.
        file1.mkdirs();
      }
      Runtime.getRuntime().exec(new String[] { "chmod", "777", file1.getPath() });
      // 用nautilus把这个路径当作目录打开
      Runtime.getRuntime().exec(new String[] { "nautilus", file1.getPath() });
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
 
  @Override
  public void stopMonitor(String mark){
    // The mark only selects the wording of the notice; it is also passed on to the model
    // unchanged.
    if(mark.equalsIgnoreCase("exit")){
      displayMessage("Monitor is exiting...", "please wait for a moment", null);
    }else{
      displayMessage("Monitor is stopping...", "please wait for a moment", null);
    }
    trayModel.stopMonitor(mark);
    // Resetting the cached flags to false means the next positive monitor count, or the next
    // refresh that finds the monitor running, counts as a transition and updates the display
    // again.
    setOldNumber(false);
    setOldRunning(false);
  }
  
  @Override
  public void setStartStop(boolean start, boolean stop) {
    
  }
  public void sendUdpForProperties(String cmd){
    UdpClient udp = null;
    try {
      // The client is opened on localhost, aimed at port 51222 with the port given as a string,
      // and disconnected in finally even when sending throws.
      udp = new UdpClient("localhost");
      udp.setPort("51222");
      udp.send(cmd);
      
    }
    catch (Exception e) {
      e.printStackTrace();
    }finally{
      if(udp!=null){
        udp.disconnect();
      }
    }
  }

  public static void main(String[] args){
      // Builds a window directly, without the shared instance held by getInstance.
      new LinuxMonitorTray();
      }
}
