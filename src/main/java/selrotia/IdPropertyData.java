package selrotia;

import java.util.List;
import java.util.Map;

class IdPropertyData
{
  List<String> names;
  Map<String,Map<String,Object>> entries;
  final IdProperty_Mgr mgr;
  
  /**
   * The private constructor means instances can only be created inside this class.
   */
  private IdPropertyData(IdProperty_Mgr mgr)
  {
    this.mgr = mgr;
  }
} /* class */
