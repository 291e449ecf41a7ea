/*
 * An empty class with no properties, typed as the merchant response's DataExtra.
 */
package my.weltanor.onecent.utils.entities.get_merchant

class DataExtra
