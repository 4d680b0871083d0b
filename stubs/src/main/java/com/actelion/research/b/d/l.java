// Stand-in for the older library's editor listener interface "d.l".
package com.actelion.research.b.d;

public interface l {
	void a(j event);
}
