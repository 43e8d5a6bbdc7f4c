/*
 * Serializable class that declares no fields of its own.
 */
package dy.bean;

import java.io.Serializable;

public class JobListItem implements Serializable {
}
