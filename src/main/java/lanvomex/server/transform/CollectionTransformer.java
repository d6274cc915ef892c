/*
 * Declares how a whole collection of source objects becomes a list.
 */
package lanvomex.server.transform;

import java.util.Collection;
import java.util.List;

public interface CollectionTransformer<D,S>
{
	public List<D> transformCollection(Collection<S> dataSourceList);
}
