package com.github.tamir7.contacts
class Contact
