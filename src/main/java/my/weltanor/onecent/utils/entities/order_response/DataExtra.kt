/*
 * An empty type with no properties, used for the response's DataExtra field.
 */
package my.weltanor.onecent.utils.entities.order_response

class DataExtra
