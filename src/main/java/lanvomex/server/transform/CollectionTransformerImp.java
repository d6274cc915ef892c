/*
 * Converts each element of a collection with one Transformer, keeping only the non-null results in
 * the source collection's iteration order.
 */
package lanvomex.server.transform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionTransformerImp<E,S> implements CollectionTransformer<E,S>
{
	private Transformer<E,S> transformer;
	
	public CollectionTransformerImp(Transformer<E,S> transformer)
	{
		this.transformer = transformer;
	}
	
	public List<E> transformCollection(Collection<S> dataSourceList)
	{
		// A null input gives an empty list instead of an exception.
		if(dataSourceList == null)
			
		{
			return new ArrayList<E>();
		}
		List<E> darsList = new ArrayList<E>(dataSourceList.size()+10);
		for(S listObject : dataSourceList)
		{
			E transformedObject = transformer.transform(listObject);
			if(transformedObject != null)
				darsList.add(transformedObject);
		}
		return darsList;
	}
}
