/*
 * Holds a typed, optionally titled grid of nullable string cells, sized rows by columns.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable

@Serializable
class DynamicDataGrid {
    val type: String
    val title: String?
    val entries: Array<Array<String?>>

    constructor(type: String, rows: Int, columns: Int, title: String?) {
        this.type = type
        this.title = title
        // Every cell starts as null; rows 2 and columns 3 give two arrays of three nulls.
        entries = Array(rows) {
            arrayOfNulls(columns)
        }
    }
}
