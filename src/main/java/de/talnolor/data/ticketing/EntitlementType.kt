package de.talnolor.data.ticketing

/** What a ticket is: a page of its own (HTML, stored with the ticket) or the page at its loadURL. */
enum class EntitlementType { HTML, URL }
