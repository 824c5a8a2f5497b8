package selrotia.diag.edge;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;

/**
 * Class {@link ZigZag_EdgeBeanInfo} extends {@link SimpleBeanInfo}. 
 *
 */
public class ZigZag_EdgeBeanInfo extends SimpleBeanInfo
{
	/**
	 * Set before the descriptors are built, so a failed build is not retried: m_descriptors stays
	 * null and every later call returns null.
	 */
	private static boolean m_initDone = false;
	private static PropertyDescriptor[] m_descriptors = null;

	//--------------------------------------------------------------------------
	/**
	 * Creates a new instance of class {@link PropertyDescriptor} for each
	 *  property and saves a reference to it in a list of the editable properties,
	 *  and then returns them as an array; each property descriptor stores its
	 *  index in the priority attribute.
	 * @return m_descriptors (the editable properties)
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (m_initDone == false) {
			m_initDone = true;
			try {
				ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
				// Each name needs matching get/is and set accessors on ZigZag_Edge; one missing
				// accessor throws and discards the whole list.
				list.add(new PropertyDescriptor("startConnectIdx", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("endConnectIdx", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("startArrowHead", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("endArrowHead", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("startLabel", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("middleLabel", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("endLabel", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("lineStyle", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("lineColor", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("lineThickness", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("segmentCount", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("seg1Hv", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("points", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("edgeProps", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("radius", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("textAttribString", ZigZag_Edge.class));
				list.add(new PropertyDescriptor("imgAttribString", ZigZag_Edge.class));

				int sz = list.size();
				PropertyDescriptor[] descriptors = new PropertyDescriptor[sz];

				/*
				 * fill the properties with value, depending on their position ...
				 */
				for (int i = 0; i < sz; ++i) {
					PropertyDescriptor p = list.get(i);
					/*
					 * key='priority', value=index to array
					 */
					p.setValue("priority", Integer.valueOf(i));
					descriptors[i] = p;
				}
				
				m_descriptors = descriptors;
			}
			catch (IntrospectionException e) {
				System.out.println("catched_exception: " + e);
				e.printStackTrace();
			}
		}
		// Every caller gets the same array instance.
		return m_descriptors;
	}
}
