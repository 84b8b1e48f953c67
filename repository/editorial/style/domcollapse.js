/* The subscription mask of document types: DocumentFilter writes usermask. */
var domcollapse = { usermask:268435455, collapsed:true };
