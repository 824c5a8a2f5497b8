package selrotia;

import java.util.List;
import java.util.Map;

class IdPropertyData
{
  List<String> names;
  Map<String,Map<String,Object>> entries;
  final IdProperty_Mgr mgr;
  
  /**
   * Instances are created by their manager only.
   */
  IdPropertyData(IdProperty_Mgr mgr)
  {
    this.mgr = mgr;
  }
} /* class */
