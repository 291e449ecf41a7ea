/*
 * Immutable holder for nineteen values describing a sale outcome: status and error texts,
 * identifiers, balance and product details. Equality, copy and toString are generated from every
 * constructor value.
 */
package my.weltanor.onecent.utils.entities

/**
 * Only fulfilmentDate, fulfilmentStatus and productInfo are nullable and typed Any?, so they
 * accept a value of any type. Every other property needs a non-null value at construction.
 */
data class VasDoSaleResponseModel (val accountType: String,
                                   val beneAccountNo: String,
                                   val cpBalance: String,
                                   val createdDate: String,
                                   val errorDesc: String,
                                   val fulfilmentDate: Any?,
                                   val fulfilmentStatus: Any?,
                                   val id: Int,
                                   val info: String,
                                   val message: String,
                                   val onePayTransactionId: Int,
                                   val pinInfo: String,
                                   val productCode: String,
                                   val productInfo: Any?,
                                   val productSubCode: String,
                                   val responseStatus: String,
                                   val responseType: String,
                                   val result: String,
                                   val transactionId: String)
