package selrotia;

import app.util.CommandLineArgs;
import app.util.MainArgs;

public class SelroTiaArgs extends CommandLineArgs{

  private static SelroTiaArgs instance=null;

  public static SelroTiaArgs Instance(){
    if(instance==null){
      instance=new SelroTiaArgs();
    }
    return instance;
  }

  private SelroTiaArgs(){
    super();
  }

  /**
   * Die Kommandoargumente für die Objekte
   * {@link CommandLineArgs}, {@link MainArgs}
   * und {@link selrotia.SelroTiaArgs}
   * auf die übergebenen Argumente
   * {@code args}
   * setzen.
   * 
   * @param args die Argumente.
   */
  @Override
  public void setMainArgs(String[] args){
    super.setMainArgs(args);
    MainArgs.Instance().setMainArgs(args);    
  }
}
