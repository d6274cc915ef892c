/*
 * Forces the lazy collections and associations under an entity to load through the given session,
 * so the graph can be read after the session closes. The public initialize seeds an identity map
 * and returns the entity it was given; the private one recurses through each mapped collection and
 * association and uses the map to visit each object once, which stops cycles. It must run while
 * the session is still open.
 */
package lanvomex.slayer;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.type.Type;

/**
 * Loads the whole mapped graph under an entity (collections and associations) while its session
 * is open, so callers can use it after the transaction ends.
 */
public final class EntityGraph {

	private EntityGraph() {
	}

	public static <T> T initialize(Session session, T entity) {
		initialize(session, entity, new IdentityHashMap<Object, Boolean>());
		return entity;
	}

	private static void initialize(Session session, Object entity, Map<Object, Boolean> seen) {
		if (entity == null) {
			return;
		}
		// Unwrapping the proxy loads the real object, so the seen map and the metadata lookup use
		// its real class rather than the proxy's.
		if (entity instanceof HibernateProxy) {
			entity = ((HibernateProxy) entity).getHibernateLazyInitializer().getImplementation();
		}
		// Identity keys count two equal but distinct objects separately; a non-null previous value
		// means the object was already walked, as on a back reference.
		if (seen.put(entity, Boolean.TRUE) != null) {
			return;
		}
		ClassMetadata md = session.getSessionFactory().getClassMetadata(entity.getClass());
		if (md == null) {
			return;
		}
		String[] names = md.getPropertyNames();
		Type[] types = md.getPropertyTypes();
		for (int i = 0; i < names.length; i++) {
			// Plain value properties need no loading, so only collections and entity references
			// are followed.
			if (!types[i].isCollectionType() && !types[i].isEntityType()) {
				continue;
			}
			Object value = md.getPropertyValue(entity, names[i], EntityMode.POJO);
			Hibernate.initialize(value);
			if (value instanceof Collection) {
				for (Object element : (Collection<?>) value) {
					initialize(session, element, seen);
				}
			} else {
				initialize(session, value, seen);
			}
		}
	}
}
