package lanvomex.server.transform;

/**
 * Transformer
 * <p/>
 * This class is responsible for converting an object of type S to an object of type D
 * @param <D>  type of destination object
 * @param <S>  type of source object
 */
public interface Transformer<D,S>
{
    /**
     * Transform
     * <p/>
     * Converts an object of type S to an object of type D
     *
     * @param sourceObject  The object to transform from.
     *
     * @return  The object transformed to type D.
     */
	public D transform(S sourceObject);
}
