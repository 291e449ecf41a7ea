/*
 * An empty class with no properties, typed as the order response's DataExtra.
 */
package my.weltanor.onecent.utils.entities.get_order

class DataExtra
