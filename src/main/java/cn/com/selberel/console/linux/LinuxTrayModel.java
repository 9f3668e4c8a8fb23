/*
 * Runs the Linux tray menu actions. Monitoring is started or stopped on a helper thread while the
 * caller blocks until that thread reports it is complete. Other actions open a configuration
 * window picked by Java version, start an online or manual upgrade, and open the local URL for the
 * configured port. Creating the object starts monitoring at once.
 */
package cn.com.selberel.console.linux;

import cn.com.selberel.upgrade.StartUpgrade;
import cn.com.selberel.view.ConfigFrame15;
import cn.com.selberel.view.ConfigFrame16;
import cn.com.selberel.softeutil.Config;
import cn.com.voltronicpower.configure.SystemEnv;

public class LinuxTrayModel {

  
  /**
   * Construction blocks until the first start finishes; the empty mark means setUpdatePort(false).
   */
  public LinuxTrayModel(){
    startMonitor("");
  }
  
  
  public void startMonitor(String mark){
    LinuxStartMonitorThread thread = new LinuxStartMonitorThread();
    // Only "updatePort", in any letter case, sets the flag; a null mark throws
    // NullPointerException.
    if(mark.equalsIgnoreCase("updatePort")){
      thread.setUpdatePort(true);
    }else{
      thread.setUpdatePort(false);
    }
    thread.start();
    
    // 等待线程执行完成
    while(!thread.isComplete()){
      try {
        Thread.sleep(500);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
  
  public void stopMonitor(String mark){
    LinuxStopMonitorThread thread = new LinuxStopMonitorThread();
    if(mark.equalsIgnoreCase("updatePort")){
      thread.setUpdatePort(true);
    }else{
      thread.setUpdatePort(false);
    }
    thread.start();
    
    // 等待线程执行完成
    while(!thread.isComplete()){
      try {
        Thread.sleep(500);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
  
  public void configuration(){
    // Only a version starting with "1.6" gets ConfigFrame16; "1.8.0", for example, gets
    // ConfigFrame15.
    if(System.getProperty("java.version").startsWith("1.6"))
      ConfigFrame16.getInstance();
    else
      ConfigFrame15.getInstance();
  }
  
  public void onlineUpgrade(){
    StartUpgrade start = new StartUpgrade();
    start.updateOnline();
  }
  
  public void manuallyUpgrade(){
    StartUpgrade start = new StartUpgrade();
    start.updateByUser();
  }
  
  public void openUrl(){
    LinuxMonitorConsole.openURL(SystemEnv.getLocalURL( Config.getString("port") ));
  }
}
