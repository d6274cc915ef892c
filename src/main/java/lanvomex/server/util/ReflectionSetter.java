package lanvomex.server.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Use reflection to call an object setter, and do type conversion automatically.
 *
 */
public class ReflectionSetter  {
	
	/**
	 * Note: relies on get/set nomenclature.
	 * instance (object)
	 * field name (String)
	 * field value (String)
	 * trimToEmpty (boolean)
	 * noTrim (boolean)
	 * 
	 * trims to empty means that leading and trailing spaces are removed from string values
	 */
    public static void setField(Object instance, String fieldIn, String fieldValue, boolean trimToEmpty, boolean noTrim) {

    	char[] trueChars = {'T', 'Y'};  // this handles both "yes" and "true".
    	
        // Lowercased with hyphens removed, so "CAT-YEAR" looks for field "catyear" and setter
        // "setCatyear".
        String fieldName = fieldIn.toLowerCase();
        if (fieldIn.indexOf("-") > 0) {
        	fieldName = fieldName.replace("-", "");   // field names carry no hyphens
        }
    	
        try {
            // Build method Name (first letter uppercase)
            char[] fieldChars = fieldName.toCharArray();
            // An empty field name fails here, and the field is left unset.
            fieldChars[0] = Character.toUpperCase(fieldChars[0]);
            String setterName = "set" + new String(fieldChars);
            Class<?>[] fieldType;
            try {
            	// Search for field and get its Class
            	Field field = instance.getClass().getDeclaredField(fieldName);
            	fieldType = new Class[] {field.getType() };
            } catch (NoSuchFieldException e) {
            	// Automatically set as String if not found
            	fieldType = new Class[] { Class.forName("java.lang.String") };
            } 
            // Search for Method and invoke it
            Method setterMethod = instance.getClass().getMethod(setterName, fieldType);
            Object[] setParameter = new Object[1];
            String fieldTypeString = fieldType[0].toString();  // this is the field type
            if (fieldTypeString.equalsIgnoreCase("int")) {
                if (StringUtils.isEmpty(fieldValue)) {
                	fieldValue = "0";
                }
                // Parsed through Double, so "3.7" sets 3 and an empty value sets 0.
                setParameter[0] = Double.valueOf(fieldValue).intValue();
            } else if (fieldTypeString.equalsIgnoreCase("float"))  {
                if (StringUtils.isEmpty(fieldValue)) {
                	fieldValue = "0";  
                }
                setParameter[0] = Float.valueOf(fieldValue);  
            } else if (fieldTypeString.equalsIgnoreCase("boolean"))  {
                if (StringUtils.isEmpty(fieldValue)) {
                	fieldValue = " ";  
                }
                fieldValue = StringUtils.upperCase(fieldValue); // all letters to uppercase
                // True if T or Y appears anywhere, so "yes", "true" and "Y" are true; empty or "N"
                // is false.
                setParameter[0] = (StringUtils.indexOfAny(fieldValue, trueChars) != -1);   // true if markers found  
            } else if (fieldTypeString.equalsIgnoreCase("class java.lang.Integer")) {
                if (StringUtils.isEmpty(fieldValue)) {
                	// A blank value fails Double parsing, so an empty Integer leaves the setter
                	// uncalled.
                	fieldValue = " ";
                }                    
                setParameter[0] = Double.valueOf(fieldValue).intValue();
            }
            else {
                // An empty value becomes one space, so char fields get ' '.
                if (StringUtils.isEmpty(fieldValue)) {
                	fieldValue = " ";  
                }
                if (fieldTypeString.equalsIgnoreCase("char")) {
                    setParameter[0] = new Character(fieldValue.charAt(0));
                } else if (fieldTypeString.endsWith("String")) {
                	// noTrim takes precedence over trimToEmpty.
                	if (noTrim) {
        				setParameter[0] = fieldValue;    // set as found    
                	} else if (trimToEmpty)  {
        				setParameter[0] = StringUtils.trimToEmpty(fieldValue);   // set as empty, trimming beginning and ending spaces
                	} else {
                		setParameter[0] = DarsStringUtils.rtrim(fieldValue);  // trims right, not left
                	}
                } else if (fieldTypeString.endsWith("CatalogYearTerm")) {
                    setParameter[0] = new CatalogYearTerm(fieldValue);
                } else {
                    throw new IllegalArgumentException("Not expecting type "+fieldTypeString+".  Data for field "+fieldIn+" not set.");
                }
            }
            // Any failure, including the unexpected-type exception above, leaves the field
            // unchanged and reports nothing to the caller.
            setterMethod.invoke(instance, setParameter);          
        } catch (NoSuchMethodException e) {
            // No setter for this field; ignored
        } catch (IllegalAccessException e) {
            // Setter cannot be accessed; ignored
        }  catch (Exception e) {
            // Conversion or invocation failed; ignored
        }
    }
}
